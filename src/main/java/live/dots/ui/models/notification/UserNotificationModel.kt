/*
 * Copies a notification into a list row once, at construction. isRead keeps the value it had then,
 * so a later change of read state shows only in a new row.
 */
package live.dots.ui.models.notification

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.model.notification.Notification

class UserNotificationModel(notification: Notification) : ViewModel {
    val id = notification.id
    val title = notification.title
    val text = notification.text
    val image = notification.image
    val sentAt = notification.sentAt
    val isRead = notification.isRead
    val orderId = notification.orderId
    val linkDataTitle = notification.linkTitle
    val linkDataUrl = notification.linkUrl
}
