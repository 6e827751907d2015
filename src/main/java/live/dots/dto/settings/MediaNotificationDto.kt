/*
 * Carries one media notification: ID, name, image, optional button name and link, priority, and a
 * start and end time.
 */
package live.dots.dto.settings

data class MediaNotificationDto(
    var id: String,
    var buttonLink: String?,
    var buttonName: String?,
    var startTime: Long,
    var endTime: Long,
    var updatedAt: Int,
    var image: String,
    var name: String,
    var priority: Int) {

}
