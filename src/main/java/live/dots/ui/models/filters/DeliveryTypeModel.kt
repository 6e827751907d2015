/*
 * A delivery type chip, selected when its type equals the given one. The discount stays writable,
 * while every other field is fixed when the chip is built.
 */
package live.dots.ui.models.filters

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.model.checkout.CheckoutDeliveryType

class DeliveryTypeModel(deliveryType: CheckoutDeliveryType, selectedType: Any?) : ViewModel {
    val type = deliveryType.type
    val title = deliveryType.title
    // A percentage off for this delivery type; 0 shows none.
    var deliveryTypeDiscount = deliveryType.deliveryTypeDiscount
    val isSelected = deliveryType.type == selectedType
}
