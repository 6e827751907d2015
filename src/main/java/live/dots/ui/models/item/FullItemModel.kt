package live.dots.ui.models.item

import live.dots.model.item.Item

/**
 * An item with everything its sheet shows: modifiers, nutrients and its promotions.
 */
class FullItemModel(item: Item, val promotions: List<ItemPromotionModel>?) : BaseItemModel(item) {
    val image get() = item.image
    val price get() = item.price
    val promotionPrice get() = item.promotionPrice
    val modifiersGroups get() = item.modifiersGroups
    val nutrientsData get() = item.nutrientsData
    val nutrientsDataTitle get() = item.nutrientsDataTitle
}
