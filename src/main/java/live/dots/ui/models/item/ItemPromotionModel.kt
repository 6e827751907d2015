package live.dots.ui.models.item

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.model.item.ItemPromotion

/**
 * A promotion on the item sheet: its expiration text and whether it works now (the pair that
 * PromotionScheduleHelper.getPromotionExpirationTimeTextAndColor gives).
 */
class ItemPromotionModel(
    val promotion: ItemPromotion,
    val expirationTimeText: String?,
    val isPromoLabelActive: Boolean
) : ViewModel {
    val promoLabelText = promotion.promoLabelText
    val description = promotion.description
}
