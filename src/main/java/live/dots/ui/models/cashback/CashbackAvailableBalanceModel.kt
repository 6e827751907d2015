package live.dots.ui.models.cashback

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel

/**
 * The cashback balance header: the balance, the minimum to spend, and when unspent cashback
 * burns (every [interval] [unit]s after the last operation, or at [cashbackExpirationTime]).
 */
class CashbackAvailableBalanceModel(
    value: Double,
    val rateText: String,
    minCashbackAmount: Double,
    currencySymbol: Pair<String, String>,
    interval: Int?,
    unit: String?,
    cashbackExpirationTime: Int?,
    lastOperationType: Int?,
    dateFormatType: String,
    val timezone: String
) : ViewModel {
    val availableBalance = value
    val minAmount = minCashbackAmount
    val currency = currencySymbol
    val expirationInterval = interval ?: 0
    val expirationPeriod = unit
    val expirationTime = cashbackExpirationTime
    val lastTransactionType = lastOperationType
    val dateFormat = dateFormatType
}
