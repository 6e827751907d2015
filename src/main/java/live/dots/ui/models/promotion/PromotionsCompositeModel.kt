package live.dots.ui.models.promotion

import com.github.vivchar.rendererrecyclerviewadapter.DefaultCompositeViewModel

/**
 * The promotions carousel.
 */
class PromotionsCompositeModel(items: List<PromotionModel>) : DefaultCompositeViewModel(items)
