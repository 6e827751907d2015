/*
 * amount, completedTime and type are required, while title, orderId and note may be absent.
 */
package live.dots.dto.cashback

data class CashbackTransactionDto(
    val title: String?,
    val amount: Double,
    val orderId: String?,
    val completedTime: Long,
    val note: String?,
    val type: Int
)
