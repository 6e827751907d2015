/*
 * Flat notification in which orderId, linkTitle and linkUrl stand in place of NotificationDto's
 * nested link and push objects.
 */
package live.dots.model.notification

data class Notification(
    val id: String,
    val title: String?,
    val text: String?,
    val image: String?,
    val sentAt: Long,
    val isRead: Boolean,
    val orderId: String?,
    val linkTitle: String?,
    val linkUrl: String?
)
