package live.dots.ui.models.cart

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel

/**
 * How much more to order for free delivery: minimum, current total, amount left.
 */
class MinDeliveryHintModel(
    val minPrice: Double,
    val totalPrice: Double,
    val calculatedPrice: Double,
    val currency: Pair<String, String>
) : ViewModel
