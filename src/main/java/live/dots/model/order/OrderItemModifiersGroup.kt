/*
 * The modifiers chosen within one modifier group of an order line.
 */
package live.dots.model.order

data class OrderItemModifiersGroup(val modifiersGroupId: String, val modifiers: List<OrderItemModifier>)
