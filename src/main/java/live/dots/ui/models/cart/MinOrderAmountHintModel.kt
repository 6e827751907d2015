package live.dots.ui.models.cart

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel

/**
 * Positional callers must follow minPrice, totalPrice, price, not the property order below.
 */
class MinOrderAmountHintModel(
    minPrice: Double,
    totalPrice: Double,
    price: Double,
    currencyPair: Pair<String, String>
) : ViewModel {
    var totalPrice: Double = totalPrice
    var minPrice: Double = minPrice
    var calculatedPrice: Double = price
    var currency: Pair<String, String> = currencyPair
}
