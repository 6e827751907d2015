package live.dots.ui.orders.checkout

import android.util.Log
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import live.dots.local.LocalStorageService
import live.dots.model.checkout.appearance.CheckoutAppearance
import live.dots.repository.UserRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState
import live.dots.ui.orders.checkout.helpers.CheckoutHelper
import live.dots.ui.orders.checkout.helpers.CheckoutInteractor
import live.dots.ui.orders.checkout.helpers.CheckoutState
import live.dots.ui.orders.checkout.helpers.CheckoutStateAction
import live.dots.utils.helpers.CurrencyHelper

class CheckoutViewModel : CoroutineViewModel(), CheckoutSocketEventListener {
    private var isAuth: Boolean = false
    private var minCashbackAmount = 0.0
    private var maxCashbackAmount = 0.0
    private var maxCashbackPercent = 0.0
    private var isCashbackAvailable: Boolean = false

    /**
     * Must be set before getCheckoutInfo runs. Otherwise the access throws, which the catch below
     * turns into the info popup.
     */
    lateinit var appearance: List<CheckoutAppearance>
    private lateinit var state: CheckoutState

    private lateinit var currencyHelper: CurrencyHelper
    private lateinit var checkoutInteractor: CheckoutInteractor
    private lateinit var userRepository: UserRepository
    private lateinit var localStorageService: LocalStorageService

    // Loads the checkout info, delivery settings, cashback limits and profile, then updates the state.
    fun getCheckoutInfo(): Job = launch {
        try {
            getViewState().value = ViewState.Loading

            fillFields()
            info = checkoutInteractor.getCheckoutInfo()
            // With no delivery types the load stops here, so stored fields, currency, cashback
            // limits and profile are not read.
            if (info.deliveryTypes.isEmpty()) {
                showNoDeliveryTypesPopup.value = true
                return@launch
            }

            if (appearance.isNotEmpty()) {
                // Takes the first type of the first "delivery" appearance entry. If none exists,
                // deliveryType keeps its current value.
                appearance.firstOrNull { it.type == "delivery" }?.data?.deliveryTypes?.firstOrNull()?.let {
                    state.deliveryType = it.type
                }
            } else {
                // Without an appearance config the stored delivery type is used
                localStorageService.getSelectedDeliveryType().toInt().let {
                    state.deliveryType = it
                }

                // A stored delivery type overrides the selected one above, except when it is -1.
                localStorageService.getDeliveryType()?.toInt()?.let {
                    if (it != -1) {
                        state.deliveryType = it
                    }
                }
            }

            localStorageService.getCompanyAddressId()?.let {
                if (it.isNotEmpty()) {
                    state.companyAddressId = it
                }
            }

            // Read after getCompanyAddressId, so a non-empty current address id wins over the
            // stored one. Empty strings never overwrite.
            localStorageService.getCurrentCompanyAddressId()?.let {
                if (it.isNotEmpty()) {
                    state.companyAddressId = it
                }
            }

            localStorageService.getTableNumber()?.let {
                if (it.isNotEmpty()) {
                    state.tableNumber = it
                }
            }

            localStorageService.getRoomNumber()?.let {
                if (it.isNotEmpty()) {
                    state.roomNumber = it
                }
            }

            // Checked only after the stored delivery, address, table and room values have been
            // copied into the state.
            if (CheckoutHelper.isCheckoutInfoInvalid(info)) {
                showInfoPopup.value = true
                return@launch
            }

            checkoutInteractor.checkIfCartHasWeightItems().let {
                state.shouldShowWeightItemPopup = it
            }

            setCurrency(currencyHelper.getCurrencyPair())
            setCurrencyCode(localStorageService.getCurrencyToken())
            timezone = localStorageService.getTimezone() ?: ""
            minCashbackAmount = localStorageService.getMinCashbackChargeAmount()
            maxCashbackAmount = localStorageService.getMaxCashbackChargeAmount()
            maxCashbackPercent = localStorageService.getMaxCashbackChargePercent()
            isCashbackAvailable = localStorageService.getIsCashbackAvailable()
            isAuth = localStorageService.isUserLoggedIn()

            val (profile, profileData) = userRepository.getProfileInfo()

            val compatibilityObject = checkoutInteractor.getCheckoutObject()

            setupStateWithUserAddress()

            modifyState(CheckoutStateAction.ActionCheckoutInfo(info))
            modifyState(CheckoutStateAction.ActionProfile(profile, profileData))
            // Applied only when an object exists, after the info and profile actions.
            compatibilityObject?.let {
                modifyState(CheckoutStateAction.ActionCheckoutObject(compatibilityObject))
            }
            checkPrices()
            // Runs again so the fields reflect the state after the actions and checkPrices.
            fillFields()
        } catch (e: Exception) {
            Log.d("MA", e.localizedMessage)
            showInfoPopup.value = true
        }
    }

}
