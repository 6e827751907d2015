package live.dots.ui.orders.checkout

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import live.dots.R
import live.dots.ui.orders.checkout.helpers.CheckoutViewState
import live.dots.utils.runAfterDelay

@AndroidEntryPoint
class CheckoutFragment : Fragment(R.layout.fragment_checkout) {

    private var state: CheckoutViewState? = null
    private var isFirstScreenLaunch = true

    private fun setData(state: CheckoutViewState) {
        this.state = state
        with(state) {
            setDeliveryData(deliveryState)
            setDeliveryTimeData(deliveryTimeState)
            setCashbackData(cashbackState)
            setPaymentData(paymentState)
            setTipsData(tipsState)
            setPricesData(pricesState)

            binding.checkoutLayout.layoutUserInfo.inputQuantity.isGone =
                !userState.shouldShowPeopleCountField || viewModel.isCutleryAbTestRunning()
            // These two layouts use opposite flags, so exactly one of them is shown at any time.
            binding.checkoutLayout.layoutPromocodeApply.isGone = userState.isPromocodeApplied
            binding.checkoutLayout.layoutPromocodeApplied.isGone = !userState.isPromocodeApplied
            binding.checkoutLayout.inputPromoCodeApplied.setText(res.getString(R.string.promocode_applied))
            binding.checkoutLayout.textPromocodeCancel.isVisible = userState.isPromocodeApplied
            binding.checkoutLayout.inputPromoCode.setText(detailsState.promocode)

            setupAppearance()

            // Only the first launch animates; later updates apply the layout immediately
            if (isFirstScreenLaunch) {
                // Cleared before animating, so every later call uses zero duration.
                isFirstScreenLaunch = false
                animateLayoutVisibility(500L)
            } else {
                animateLayoutVisibility(0L)
            }

            runAfterDelay(500L) {
                // The callback fires 500 ms later, when the fragment may already be detached; in
                // that case it does nothing.
                if (isAdded) {
                    // Re-apply the current note texts once the delay has passed
                    binding.checkoutLayout.layoutEditAddress.inputAddressNote.setText(binding.checkoutLayout.layoutEditAddress.inputAddressNote.text)
                    binding.checkoutLayout.layoutUserInfo.inputNote.setText(binding.checkoutLayout.layoutUserInfo.inputNote.text)
                }
            }

        }
    }

}
