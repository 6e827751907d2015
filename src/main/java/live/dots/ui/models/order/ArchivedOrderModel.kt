/*
 * Copies an archived order's id, title, status, creation time and company name into a row when the
 * row is built.
 */
package live.dots.ui.models.order

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.model.order.ArchivedOrder

class ArchivedOrderModel(order: ArchivedOrder) : ViewModel {
    val id = order.id
    val title = order.title
    val status = order.status
    val createTime = order.createTime
    val companyName = order.companyName
}
