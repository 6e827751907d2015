/*
 * Holds cashback balance, display texts, transactions and minimum amount.
 */
package live.dots.model.cashback

data class CashbackResponse(
    val availableBalance: Double,
    val infoText: String,
    val rateText: String,
    val transactions: List<CashbackTransaction>,
    val minCashbackAmount: Double,
    val cashbackExpireTime:Int?,
    val cashbackUserCardQRCodeData:String?,
    val cashbackUserCardDisplayName:String?
)
