package live.dots.ui.models.cart

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.model.cart.CartItem

/**
 * A cart row: the stored cart item, whose count the row reads and changes.
 */
class CartItemModel(val cartItem: CartItem) : ViewModel {
    val item get() = cartItem.item
    val modifiers get() = cartItem.modifiers
    var count: Int
        get() = cartItem.count
        set(value) {
            cartItem.count = value
        }
}
