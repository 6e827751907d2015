/*
 * An ordered line with count and price. promoPrice and modifierGroups may be null, independently
 * of the isAvailableToOrder flag.
 */
package live.dots.dto.order

import live.dots.dto.item.modifiers.ModifierGroupDto

data class OrderDetailOrderItemDto(
    val id: String,
    val count: Int,
    val name: String,
    val modifierGroups: List<ModifierGroupDto>?,
    val price: Double,
    val promoPrice: Double?,
    val isAvailableToOrder: Boolean
)
