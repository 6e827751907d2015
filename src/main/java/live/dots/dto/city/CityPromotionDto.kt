/*
 * City-level promotion whose id and title are required; image, companyId, description, the Long
 * expirationTime and linkData may all be null.
 */
package live.dots.dto.city

import live.dots.dto.notification.LinkData

data class CityPromotionDto(
    val id: String,
    val image: String?,
    val title: String,
    val companyId: String?,
    val description: String?,
    val expirationTime: Long?,
    val linkData: LinkData?
)
