package live.dots.ui.orders.checkout

import dagger.hilt.android.AndroidEntryPoint
import live.dots.ui.orders.checkout.helpers.CheckoutViewState

@AndroidEntryPoint
class CheckoutFragment : Hilt_CheckoutFragment() {
    private lateinit var state: CheckoutViewState

    // Colours and enables the cashback apply button depending on the entered amount
    // and the min/max cashback limits of the current checkout state.
    private fun setCashbackApplyBtnColor(it: String) {
        try {
            // Empty or non-numeric text throws here, and the empty catch leaves the button's
            // colour and enabled state as they were.
            val cashbackEntered = it.toDouble()



            // The else branch falls back to this minimum-only check, for example when only the
            // minimum is set.
            var isCashbackEnabled = cashbackEntered >= state.cashbackState.minCashbackAmount
            isCashbackEnabled = when {
                state.cashbackState.maxCashbackAmount > 0
                        && state.cashbackState.maxCashbackPercent > 0 -> {
                    val maxCashbackPercentageVal =
                        (state.cashbackState.totalAmount * state.cashbackState.maxCashbackPercent) / 100
                    // The cap is the smaller of the fixed and percentage limits: total 200 at 10%
                    // gives 20, and with a fixed cap of 50 the limit is 20.
                    val maxCashbackVal =
                        if (state.cashbackState.maxCashbackAmount > maxCashbackPercentageVal)
                            maxCashbackPercentageVal else state.cashbackState.maxCashbackAmount
                    cashbackEntered >= state.cashbackState.minCashbackAmount && cashbackEntered <= maxCashbackVal
                }

                state.cashbackState.maxCashbackAmount > 0 && state.cashbackState.maxCashbackPercent == 0.0 -> {

                    cashbackEntered >= state.cashbackState.minCashbackAmount &&
                            cashbackEntered <= state.cashbackState.maxCashbackAmount
                }

                state.cashbackState.maxCashbackPercent > 0 && state.cashbackState.maxCashbackAmount == 0.0 -> {
                    val maxCashbackPercentageVal =
                        (state.cashbackState.totalAmount * state.cashbackState.maxCashbackPercent) / 100
                    cashbackEntered >= state.cashbackState.minCashbackAmount &&
                            cashbackEntered <= maxCashbackPercentageVal
                }

                // With no limits set, any parsed amount is accepted.
                state.cashbackState.minCashbackAmount == 0.0 &&
                        state.cashbackState.maxCashbackAmount == 0.0 &&
                        state.cashbackState.maxCashbackPercent == 0.0 -> true

                else -> isCashbackEnabled
            }


            // A zero total disables the button, whatever the limits say.
            isCashbackEnabled =
                if (state.cashbackState.totalAmount == 0.0) false else isCashbackEnabled

            val (color, isEnabled) = when {

                // This is checked first, so a valid amount still stays grey when cashback cannot
                // be debited.
                !state.cashbackState.isCashbackAvailableToDebit() -> {
                    val color = getAppThemeHelper().lightGreyColor
                    color to false
                }

                it.isEmpty() -> {
                    val color = getAppThemeHelper().lightGreyColor
                    color to false
                }

                isCashbackEnabled -> {
                    val color = getAppThemeHelper().primaryColor
                    color to true
                }

                else -> {
                    val color = getAppThemeHelper().lightGreyColor
                    color to false
                }
            }
            binding.checkoutLayout.textCashbackApply.setTextColor(color.toInt())
            binding.checkoutLayout.textCashbackApply.isEnabled = isEnabled

        } catch (e: Exception) {
        }
    }
}
