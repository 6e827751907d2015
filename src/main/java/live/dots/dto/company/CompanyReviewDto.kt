/*
 * A review with an Int rating and a Long createdTime; the CompanyReview model names the latter
 * createTime.
 */
package live.dots.dto.company

data class CompanyReviewDto(
    val id: String,
    val userName: String?,
    val rating: Int,
    val message: String?,
    val createdTime: Long
)
