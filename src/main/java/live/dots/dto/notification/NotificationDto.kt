/*
 * linkData is required even though its own fields are nullable, while the push action data may be
 * absent.
 */
package live.dots.dto.notification

data class NotificationDto(
    val id: String,
    val title: String?,
    val text: String?,
    val image: String?,
    val sentAt: Long,
    val isRead: Boolean,
    val linkData: LinkData,
    val pushNotificationActionData: PushNotificationActionDataDto?
)
