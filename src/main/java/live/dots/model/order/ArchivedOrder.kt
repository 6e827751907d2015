/*
 * Order summary that mirrors ArchivedOrderDto field for field.
 */
package live.dots.model.order

data class ArchivedOrder(
    val id: String,
    val title: String,
    val status: Int,
    val createTime: Long,
    val companyName: String?
)
