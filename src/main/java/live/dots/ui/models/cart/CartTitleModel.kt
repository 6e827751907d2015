package live.dots.ui.models.cart

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel

/**
 * Title row of the cart's item list.
 */
class CartTitleModel : ViewModel
