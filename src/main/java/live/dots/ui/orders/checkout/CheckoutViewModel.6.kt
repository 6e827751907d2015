package live.dots.ui.orders.checkout

import androidx.core.os.bundleOf
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.dots.analytic.AnalyticEvent
import live.dots.local.LocalStorageService
import live.dots.model.checkout.CheckoutPopupData
import live.dots.model.checkout.CheckoutPrices
import live.dots.model.profile.Profile
import live.dots.repository.UserRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState
import live.dots.ui.orders.checkout.helpers.CheckoutInteractor
import live.dots.ui.orders.checkout.helpers.CheckoutState
import live.dots.ui.orders.checkout.helpers.CheckoutStateAction

class CheckoutViewModel(
    private val localStorageService: LocalStorageService,
    private val userRepository: UserRepository,
    private val checkoutInteractor: CheckoutInteractor
) : CoroutineViewModel(), CheckoutSocketEventListener {

    private var validatePricesJob: Job? = null

    private val popupData = MutableStateFlow<CheckoutPopupData?>(null)

    private val state: CheckoutState = CheckoutState()

    private fun resolveCreatingOrder(): Job {
        return launch {
                val profile = userRepository.getProfile()
                // Ordering is allowed only when a stored profile exists with the same phone as the
                // checkout and that phone is confirmed; otherwise phone confirmation is requested
                // instead.
                if (profile == null || profile.phone != state.phone || profile.confirmPhoneNumber != true) {
                    // Clearing first makes a repeat of the same phone pair still arrive as a new
                    // value.
                    confirmPhone.value = null
                    confirmPhone.value = state.phone to state.maskedPhone
                    return@launch
                }
            if (!startCheckoutButtonAnimation.value) {
                startCheckoutButtonAnimation.value = true
            }
            // The order request starts 1.5 s after the button animation is switched on.
            delay(1500)
                createOrder()
        }
    }

    private fun validatePrices(type: String, createOrderAfterSuccess: Boolean = false) {
        // Only the latest validation may apply its prices; an earlier one is cancelled.
        validatePricesJob?.cancel()
        validatePricesJob = launch {
            try {
                val data = checkoutInteractor.validatePrices(state)
                showValidatePricesSuccess(data, type, createOrderAfterSuccess)
            } catch (ignored: CancellationException) {
            } catch (error: Exception) {
                viewState.value = ViewState.Error(error)
            }
        }
    }

    private fun showValidatePricesSuccess(
        data: CheckoutPrices,
        type: String,
        createOrderAfterSuccess: Boolean
    ) {
        modifyState(CheckoutStateAction.ActionPrices(data))
        val processNext = {
            if (createOrderAfterSuccess) {
                resolveCreatingOrder()
            }
        }

        val popup = data.popups.firstOrNull { it.type == type }
        // A "general" popup already shown is shown again in reduced form via modifyPopupData.
        if (popup == null || shouldShowGeneralAlert(type)) {
            if (popup != null) {
                modifyPopupData(type, popup)
            }
            // The order proceeds without waiting for any popup to be dismissed.
            processNext.invoke()
        } else {
            popupData.value = popup
            processNext.invoke()
        }
    }

    private fun modifyPopupData(
        type: String,
        popup: CheckoutPopupData
    ) {
        // Only "general" keeps its accept-button flag; every other type hides it.
        val acceptButtonShow = if (type != "delivery-unavailable" && type == "general") {
            popup.acceptButtonShow
        } else {
            false
        }
        popupData.value = CheckoutPopupData(
            acceptButtonShow,
            popup.title,
            popup.message,
            ""
        )
    }

    private fun shouldShowGeneralAlert(type: String): Boolean {
        return type == "general" && state.isGeneralPopupShown
    }

    private fun createOrder(): Job {
        return launch {
            try {
                if (state.change.isNotEmpty()) {
                    val needChangeBundle = bundleOf(
                        "value" to changeText
                    )
                    analyticsManager.logEvent(
                        AnalyticEvent.SubmitNeedChange,
                        needChangeBundle
                    )
                }
                val data = checkoutInteractor.createOrder(state, changeText)
                localStorageService.getCurrencyToken()
                handleCreateOrderSuccess(data)
            } catch (error: Exception) {
                startCheckoutButtonAnimation.value = false
                viewState.value = ViewState.Error(error)
            } finally {
                // Runs after success, failure and cancellation alike, storing the checkout's name,
                // phone and payment type with the third field true.
                userRepository.saveProfile(
                    Profile(
                        state.username,
                        state.phone,
                        true,
                        state.paymentType
                    ),
                    true
                )
            }
        }
    }

}
