package live.dots.ui.models.order

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.model.order.OrderDetailOrderItem

class OrderDetailOrderItemModel(item: OrderDetailOrderItem) : ViewModel {
    val id = item.id
    val count = item.count
    val name = item.name
    val modifierGroups = item.modifierGroups
    val price = item.price
    val promoPrice = item.promoPrice
    val isAvailableToOrder = item.isAvailableToOrder
}
