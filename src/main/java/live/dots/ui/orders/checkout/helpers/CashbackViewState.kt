/*
 * Holds mutable cashback state for checkout, pairing the user's balance and availability flags
 * with the order's amount limits and currency.
 */
package live.dots.ui.orders.checkout.helpers

import kotlin.Pair

data class CashbackViewState(
    var minCashbackAmount: Double,
    var maxCashbackAmount: Double,
    var maxCashbackPercent: Double,
    var totalAmount: Double,
    var paidByCashbackAmount: Double,
    var isCashbackAvailable: Boolean,
    var isCashbackAvailableToDebit: Boolean,
    var userAvailableCashbackBalance: Double,
    var currency: Pair<String, String>
)
