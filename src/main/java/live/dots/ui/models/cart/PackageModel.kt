package live.dots.ui.models.cart

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel

/**
 * The packaging row; its price is updated in place when the cart's totals change.
 */
class PackageModel(var totalPrice: Double, val currency: Pair<String, String>) : ViewModel
