/*
 * Instead of CityPromotionDto's linkData, this has separate companyLink and companyUrl strings.
 */
package live.dots.model.city

data class CityPromotion(
    val id: String,
    val image: String?,
    val title: String,
    val companyId: String?,
    val description: String?,
    val expirationTime: Long?,
    val companyLink: String?,
    val companyUrl: String?
)
