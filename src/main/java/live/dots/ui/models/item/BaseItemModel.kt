package live.dots.ui.models.item

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.model.item.Item

/**
 * A menu item row. It reads through to the item, so prices and counts the interactor updates in
 * place show on the next bind.
 */
open class BaseItemModel(val item: Item) : ViewModel {
    val id get() = item.id
    val name get() = item.name
    val description get() = item.description
    val imgUrl get() = item.image
    val isAvailableToOrder get() = item.isAvailableToOrder
    val measureText get() = item.measureText
    val promoLabelText get() = item.promoLabelText
    val foodTypes get() = item.foodTypes
    val modifierGroupsIds get() = item.modifierGroupsIds
    val basePriceWithModifiers get() = item.basePriceWithModifiers
    val promoPriceWithModifiers get() = item.promoPriceWithModifiers

    /** What the item costs now: the promotion price when there is one. */
    val priceWithModifiers get() = promoPriceWithModifiers ?: basePriceWithModifiers

    var count: Int
        get() = item.count
        set(value) {
            item.count = value
        }
}
