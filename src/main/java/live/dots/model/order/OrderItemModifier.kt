/*
 * One chosen modifier as an order line sends it, with the id and count taken from the Modifier.
 */
package live.dots.model.order

import live.dots.model.item.modifiers.Modifier

class OrderItemModifier(modifier: Modifier) {
    val id: String = modifier.id
    val count: Int = modifier.count
}
