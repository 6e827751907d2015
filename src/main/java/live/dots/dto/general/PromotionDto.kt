/*
 * Holds a promotion's display text, image, schedule, discount, type and optional link, and whether
 * it shows on the company.
 */
package live.dots.dto.general

import live.dots.dto.company.ScheduleDto
import live.dots.dto.notification.LinkData

/**
 * Title and description are required; schedule, discount, type and workTimeAlwaysOn are vars, so
 * they can change after construction.
 */
data class PromotionDto(
    val id: String?,
    val image: String?,
    val title: String,
    val description: String,
    val expirationTime: Long?,
    var workTimeAlwaysOn: Boolean,
    var schedule: List<ScheduleDto>,
    var discount: Float?,
    var type: Int,
    val linkData: LinkData?,
    val showOnCompany: Boolean
)
