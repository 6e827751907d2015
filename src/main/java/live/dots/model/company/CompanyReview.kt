/*
 * Review with an Int rating and a Long createTime; userName and message are optional.
 */
package live.dots.model.company

data class CompanyReview(
    val id: String,
    val userName: String?,
    val rating: Int,
    val message: String?,
    val createTime: Long
)
