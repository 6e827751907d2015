/*
 * Carries a cashback account snapshot: balance, display texts, transactions and minimum amount,
 * plus nullable expiration time and user card QR data and name.
 */
package live.dots.dto.cashback

data class CashbackResponseDto(
    val availableBalance: Double,
    val infoText: String,
    val rateText: String,
    val transactions: List<CashbackTransactionDto>,
    val minCashbackAmount: Double,
    val cashbackExpirationTime: Int?,
    val cashbackUserCardQRCodeData: String?,
    val cashbackUserCardDisplayName: String?
)
