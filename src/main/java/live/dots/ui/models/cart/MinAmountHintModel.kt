package live.dots.ui.models.cart

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.model.item.ItemPromotion

/**
 * How much more to order for [promotion] to apply; arguments in the order of
 * MinOrderAmountHintModel: minimum, current total, amount left.
 */
class MinAmountHintModel(
    val minPrice: Double,
    val totalPrice: Double,
    val calculatedPrice: Double,
    val currency: Pair<String, String>,
    val promotion: ItemPromotion
) : ViewModel
