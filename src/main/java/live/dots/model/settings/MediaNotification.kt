/*
 * Data for one media notification: image, name, optional button, time window and priority.
 */
package live.dots.model.settings

data class MediaNotification(
    var id: String,
    var buttonLink: String?,
    var buttonName: String?,
    var startTime: Long,
    var endTime: Long,
    var updatedAt: Int,
    var image: String,
    var name: String,
    var priority: Int
)
