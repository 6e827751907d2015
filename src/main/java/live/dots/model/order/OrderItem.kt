package live.dots.model.order

import live.dots.model.cart.CartItem

/**
 * One cart line as the order request sends it.
 */
class OrderItem(cartItem: CartItem, modifiersGroupsList: List<OrderItemModifiersGroup>) {
    val id: String = cartItem.item.id
    val count: Int = cartItem.count
    val modifierGroups: List<OrderItemModifiersGroup> = modifiersGroupsList
}
