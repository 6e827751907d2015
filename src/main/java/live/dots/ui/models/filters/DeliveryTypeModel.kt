package live.dots.ui.models.filters

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.model.checkout.CheckoutDeliveryType

class DeliveryTypeModel(deliveryType: CheckoutDeliveryType, selectedType: Int?) : ViewModel {
    val type = deliveryType.type
    val title = deliveryType.title
    val deliveryTypeDiscount = deliveryType.deliveryTypeDiscount
    val isSelected = deliveryType.type == selectedType
}
