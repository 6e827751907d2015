/*
 * Order summary with an Int status, a Long createTime and an optional companyName.
 */
package live.dots.dto.order

data class ArchivedOrderDto(
    val id: String,
    val title: String,
    val status: Int,
    val createTime: Long,
    val companyName: String?
)
