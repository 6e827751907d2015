package live.dots.ui.models.cart

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.model.item.ItemPromotion

/**
 * A discount in the cart. status: 0 applied, 1 not applied, 2 needs a higher amount.
 */
class CartItemPromotionModel(val promotion: ItemPromotion, val status: Int) : ViewModel
