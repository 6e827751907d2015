/*
 * A delivery time chip, marked selected once, at construction, when its type equals the active
 * type.
 */
package live.dots.ui.models.filters

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.model.checkout.DeliveryTimeType

class DeliveryTimeModel(deliveryTimeType: DeliveryTimeType, activeDeliveryTimetype: Any?) : ViewModel {
    val type = deliveryTimeType.type
    val title = deliveryTimeType.title
    val isSelected = deliveryTimeType.type == activeDeliveryTimetype
}
