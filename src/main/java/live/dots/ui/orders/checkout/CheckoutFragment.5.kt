package live.dots.ui.orders.checkout

import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.dots.R
import live.dots.analytic.AnalyticEvent
import live.dots.ui.common.ViewState
import live.dots.ui.companies.bottominfo.DetailsBottomFragment
import live.dots.ui.orders.checkout.helpers.CheckoutViewState
import live.dots.ui.profile.confirm.PhoneConfirmBottomFragment
import live.dots.utils.convertDoubleToStringWithPoint

@AndroidEntryPoint
class CheckoutFragment : Hilt_CheckoutFragment() {

    private var state: CheckoutViewState? = null
    private var transitionStarted = false

    /**
     * Every collector runs in the view lifecycle scope, so it stops when the view is destroyed.
     */
    private fun setupObserving() {
        viewModel.viewState.onEach { viewState ->

            when (viewState) {
                is ViewState.Data -> {
                    // Data is expected to carry a CheckoutViewState here; any other type makes the
                    // cast throw.
                    setData(viewState.data as CheckoutViewState)
                }
                is ViewState.Error -> {
                    animateLayoutVisibility(500)
                    // Cleared on error, alert and popup paths so a later animation start is
                    // tracked afresh.
                    transitionStarted = false
                    showErrorDialog(viewState.error)
                }

                else -> {}
            }
            // Every state except Loading hides the progress layout and enables the button again.
            val progressIsVisible  = viewState is ViewState.Loading

            binding.progressLayout.isVisible = progressIsVisible
            binding.button.setButtonEnabled(!progressIsVisible)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.popupData.onEach {
            showPopup(it)
            // Clearing the value keeps a collection started after the view is recreated from
            // showing the same popup again.
            viewModel.popupData.value = null
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.showInfoPopup.onEach {
            if (it) {
                transitionStarted = false
                showCheckoutInfoErrorAlert()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.showNoDeliveryTypesPopup.onEach {
            if (it) {
                transitionStarted = false
                showEmptyDeliveryTypesErrorAlert()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.errorsList.onEach {
            showError(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.minTipsAmountAlertValue.onEach {
            // A null value means no alert is shown.
            it?.let {
                showMinTipsAlert(it)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.fieldsData.onEach {
            fillFields(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.orderResponseData.onEach {
            resolveNavigation(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.confirmPhone.onEach {
            it?.let { data ->
                if (!data.first.isNullOrEmpty()) {
                    // The second value must be non-null whenever the first is non-empty, or this
                    // throws.
                    val bottomSheet = PhoneConfirmBottomFragment(data.first!!, data.second!!) {
                        resolveSupportNavigation(it)
                    }
                    bottomSheet.show(parentFragmentManager, bottomSheet.tag)
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.cashbackInfo.onEach {
            it?.let { data ->
                analyticManager.logEvent(AnalyticEvent.OnCashbackInfoOnCheckoutClick)
                val title = res.getString(R.string.cashback_info_amount, convertDoubleToStringWithPoint(data.first))
                val bottomSheet = DetailsBottomFragment(title, data.second)
                bottomSheet.show(parentFragmentManager, bottomSheet.tag)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.startCheckoutButtonAnimation.onEach {
            binding.button.animateButton(it)
            if (it) {
                // The overlay stays visible for as long as the button animation runs.
                transitionStarted = true
                binding.loadingOverlay.visibility = View.VISIBLE
            } else {
                binding.loadingOverlay.visibility = View.GONE
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.tipsAmount.onEach {
            setTipsAmount(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

}
