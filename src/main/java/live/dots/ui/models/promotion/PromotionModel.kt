/*
 * Turns city, general and item promotions into one Serializable card model. Each secondary
 * constructor maps its source's fields onto the primary constructor.
 */
package live.dots.ui.models.promotion

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import java.io.Serializable
import live.dots.model.city.CityPromotion
import live.dots.model.general.Promotion
import live.dots.model.item.ItemPromotion

/**
 * A promotion card and its sheet. A tap follows [linkDataUrl] when there is one, else opens the
 * company [companyId].
 */
class PromotionModel(
    val id: String?,
    val title: String,
    val image: String?,
    val description: String?,
    val companyId: String?,
    val linkDataUrl: String?
) : ViewModel, Serializable {

    /**
     * Only a city promotion supplies a company id; its companyUrl becomes the link.
     */
    constructor(promotion: CityPromotion) : this(
        promotion.id, promotion.title, promotion.image, promotion.description, promotion.companyId, promotion.companyUrl
    )

    /**
     * A general promotion sets no company id, so only its link can be followed.
     */
    constructor(promotion: Promotion) : this(
        promotion.id, promotion.title, promotion.image, promotion.description, null, promotion.companyUrl
    )

    /**
     * An item promotion sets neither a company id nor a link.
     */
    constructor(promotion: ItemPromotion) : this(
        promotion.id, promotion.title, promotion.image, promotion.description, null, null
    )
}
