package live.dots.ui.models.cart

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel

/**
 * Positional callers must follow minPrice, totalPrice, price, not the property order below; named
 * callers give them as total, price and priceLeftover.
 */
class MinOrderAmountHintModel(
    total: Double,
    price: Double,
    priceLeftover: Double,
    currency: Pair<String, String>
) : ViewModel {
    var totalPrice: Double = price
    var minPrice: Double = total
    var calculatedPrice: Double = priceLeftover
    var currency: Pair<String, String> = currency
}
