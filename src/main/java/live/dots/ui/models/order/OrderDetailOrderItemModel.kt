/*
 * Copies an ordered item into an order detail row once. itemId, itemCount, itemName and
 * listModifiers become id, count, name and modifierGroups.
 */
package live.dots.ui.models.order

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.model.order.OrderDetailOrderItem

class OrderDetailOrderItemModel(item: OrderDetailOrderItem) : ViewModel {
    val id = item.itemId
    val count = item.itemCount
    val name = item.itemName
    val modifierGroups = item.listModifiers
    val price = item.price
    val promoPrice = item.promoPrice
    val isAvailableToOrder = item.isAvailableToOrder
}
