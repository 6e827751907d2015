/*
 * One cart line with its chosen modifiers, count and item; the id may be null.
 */
package live.dots.model.cart

import live.dots.model.item.Item
import live.dots.model.item.modifiers.Modifier

data class CartItem(
    var id: String?,
    var modifiers: List<Modifier>,
    var count: Int,
    var item: Item
)
