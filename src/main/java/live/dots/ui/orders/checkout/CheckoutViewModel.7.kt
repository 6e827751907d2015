package live.dots.ui.orders.checkout

import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.dots.local.LocalStorageService
import live.dots.model.checkout.CreateOrderResponse
import live.dots.model.settings.PusherIntegration
import live.dots.repository.AddressRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.orders.checkout.helpers.CheckoutState
import live.dots.ui.orders.checkout.helpers.CheckoutStateAction
import live.dots.ui.orders.checkout.helpers.FieldsData

// This file shows part 7 of the class CheckoutViewModel, which handles order creation success
// and maps checkout state actions onto state changes and view rendering.
// Members from other parts that this code uses:
// orderResponseData: MutableStateFlow<Pair<String, OnlinePaymentData>>
// private fun modifyState(info: CheckoutInfo)
// private fun modifyState(timings: CheckoutTimings)
// private fun modifyState(type: Int)
// private fun modifyState(userAddress: UserAddress): Job
// private fun modifyState(day: Int, times: List<Any>)
// private fun modifyState(tipType: String)
// private fun modifyState(prices: CheckoutPrices)
// private fun renderViewState(): Job
@HiltViewModel
class CheckoutViewModel @Inject constructor(
    private val localStorageService: LocalStorageService,
    private val addressRepository: AddressRepository,
    private val socketManager: CheckoutSocketManager
) : CoroutineViewModel(), CheckoutSocketEventListener {

    private val fieldsData = MutableStateFlow<FieldsData?>(null)
    private var shouldSaveStateWhenLeavingScreen = false

    private val state = CheckoutState()
    private var orderId: String? = null

    /**
     * Runs once the order exists. It resets stored checkout choices, saves the edited address and
     * then publishes the result, now or via the socket.
     */
    private fun handleCreateOrderSuccess(data: CreateOrderResponse) = launch {
        orderId = data.id
        // The order is placed, so leaving the screen must no longer persist the form.
        shouldSaveStateWhenLeavingScreen = false
        localStorageService.setIsRecommendedShown(false)
        localStorageService.setCompanyAddressId("")
        localStorageService.setDeliveryType(-1)
        localStorageService.setRoomNumber("")
        localStorageService.setTableNumber("")

        // Copy the form's address extras onto the address before saving it.
        state.userAddress?.note = state.addressNote
        state.userAddress?.stage = state.stage
        state.userAddress?.flat = state.flat
        state.userAddress?.let { addressRepository.saveUserAddress(it) }

        if (state.paymentType == 2) {
            val pusherIntegrationJson = localStorageService.getPusherIntegration()
            // A blank stored config means no socket is used, and the order result is published at
            // once.
            if (!pusherIntegrationJson.isBlank()) {
                val pusherIntegration = Gson().fromJson(pusherIntegrationJson, PusherIntegration::class.java)
                // The listener is attached before connecting so events arriving right after
                // connect reach this view model.
                socketManager.setEventListener(this@CheckoutViewModel)
                socketManager.connect(pusherIntegration.key, pusherIntegration.cluster, data.id)
                // Online payment with a configured socket: the result is published later through
                // the socket listener, so the immediate publish below is skipped.
                return@launch
            }
        }

        orderResponseData.value = Pair(orderId, null)
    }

    private fun fillFields() {
        val fieldsData = FieldsData(
            state.username,
            state.phone,
            state.promocode,
            state.phoneMask,
            state.peopleCount,
            state.stage,
            state.flat,
            state.roomNumber,
            state.tableNumber,
            state.note,
            state.change,
            state.addressNote,
            state.customTipValue,
            state.doNotCallForConfirmation
        )
        this.fieldsData.value = fieldsData
        // Cleared right after being set so that pushing identical data later still counts as a
        // change. StateFlow ignores a value equal to the current one. A collector only sees the
        // filled value if it reads before this line runs.
        this.fieldsData.value = null
    }

    private fun modifyState(action: CheckoutStateAction) {
        when (action) {
            is CheckoutStateAction.ActionCheckoutInfo -> modifyState(action.info)
            is CheckoutStateAction.ActionDeliveryType -> modifyState(action.deliveryType)
            is CheckoutStateAction.ActionUserAddress -> modifyState(action.userAddress)
            is CheckoutStateAction.ActionCompanyAddressId -> state.companyAddressId = action.companyAddressId
            is CheckoutStateAction.ActionPaymentType -> state.paymentType = action.paymentType
            is CheckoutStateAction.ActionTipType -> modifyState(action.tipType)
            is CheckoutStateAction.ActionTipValue -> state.selectedTipValue = action.tipValue
            is CheckoutStateAction.ActionDeliveryTimeType -> {
                // The informer belongs to the previous time type, so it is dropped when the type
                // changes.
                state.madeInTimeInformer = null
                state.deliveryTimeType = action.deliveryTimeType
            }
            is CheckoutStateAction.ActionTimings -> modifyState(action.timings)
            is CheckoutStateAction.ActionDayForDelivery -> modifyState(action.day, action.times)
            is CheckoutStateAction.ActionDayForCheckoutDelivery -> modifyState(action.day, action.times)
            is CheckoutStateAction.ActionTimeForDelivery -> state.timeForDelivery = action.time
            is CheckoutStateAction.ActionPrices -> modifyState(action.prices)
            is CheckoutStateAction.ActionProfile -> modifyState(action.profile, action.phoneMask)
            is CheckoutStateAction.ActionUndoPromocode -> {
                state.promocodeApplied = false
                state.promocode = ""
            }

            is CheckoutStateAction.ActionApplyCashback -> state.paidByCashbackAmount = action.amount
            is CheckoutStateAction.ActionUndoCashback -> state.paidByCashbackAmount = 0.0

             is CheckoutStateAction.ActionCheckoutObject -> modifyState(action.checkoutObject)

            is CheckoutStateAction.ActionResetGeneralPopupShowing -> state.generalPopupShown = false
            is CheckoutStateAction.ActionFlatAndStage -> modifyState(action.userAddress.flat, action.userAddress.stage, action.userAddress.note)
        }
        // Every action re-renders, including ones that only set a field.
        renderViewState()
    }
}
