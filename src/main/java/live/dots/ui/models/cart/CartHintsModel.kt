package live.dots.ui.models.cart

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel

/**
 * Header row above the cart's delivery and discount hints.
 */
class CartHintsModel : ViewModel
