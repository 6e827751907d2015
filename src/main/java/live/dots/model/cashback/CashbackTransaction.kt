/*
 * Mirrors CashbackTransactionDto field for field, with the same nullability.
 */
package live.dots.model.cashback

data class CashbackTransaction(
    val title: String?,
    val amount: Double,
    val orderId: String?,
    val completedTime: Long,
    val note: String?,
    val type: Int
)
