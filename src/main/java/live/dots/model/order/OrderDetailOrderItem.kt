/*
 * One line of an order's details: the item, its count, its modifier groups, its price, an optional
 * promo price, and whether it can be ordered now.
 */
package live.dots.model.order

import java.io.Serializable
import live.dots.model.item.modifiers.ModifierGroup

data class OrderDetailOrderItem(
    val itemId: String,
    val itemCount: Int,
    val itemName: String,
    val listModifiers: List<ModifierGroup>?,
    val price: Double,
    val promoPrice: Double?,
    val isAvailableToOrder: Boolean
) : Serializable
