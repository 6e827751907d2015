package live.dots.ui.orders.checkout

import android.app.Application
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.dots.model.checkout.CheckoutDeliverySchedule
import live.dots.model.checkout.CheckoutDeliveryTime
import live.dots.model.checkout.appearance.CheckoutAppearance
import live.dots.repository.AddressRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.orders.checkout.helpers.CheckoutErrorModel
import live.dots.ui.orders.checkout.helpers.CheckoutHelper
import live.dots.ui.orders.checkout.helpers.CheckoutInteractor
import live.dots.ui.orders.checkout.helpers.CheckoutState
import live.dots.ui.orders.checkout.helpers.CheckoutStateAction
import live.dots.ui.orders.checkout.helpers.CheckoutValidateException
import live.dots.utils.getPrice
import live.dots.utils.getPriceString

// Checkout view model. It restores the saved delivery address into the checkout state,
// starts the price and timing checks, keeps the chosen delivery day and time in line with
// the available options, and runs state validation.
class CheckoutViewModel(
    private val checkoutInteractor: CheckoutInteractor,
    private val addressRepository: AddressRepository,
    private val context: Application,
    private val minTipsAmountAlertValue: MutableStateFlow<String>,
    private val state: CheckoutState,
    private var appearance: List<CheckoutAppearance>
) : CoroutineViewModel(), CheckoutSocketEventListener {

    private var checkPricesJob: Job? = null
    private var checkTimingsJob: Job? = null

    private suspend fun setupStateWithUserAddress() {
        // With no saved address the state is left untouched. Flat, stage and note overwrite the
        // state only when non-null, so values already entered are kept.
        val savedAddress = addressRepository.savedUserAddress() ?: return
        state.userAddress = savedAddress
        savedAddress.flat?.let { state.flat = it }
        savedAddress.stage?.let { state.stage = it }
        savedAddress.note?.let { state.addressNote = it }
    }

    private fun checkPrices() {
        // Cancelling the previous request first stops a slower, older response from overwriting
        // newer prices in the state. Failures are ignored and leave the prices unchanged.
        checkPricesJob?.cancel()
        checkPricesJob = launch {
            try {
                val newPrices = checkoutInteractor.checkPrices(state)
                modifyState(CheckoutStateAction.ActionPrices(newPrices))
            } catch (_: Exception) {}
        }

        // Timings are fetched only when the "deliveryTimeTypes" appearance entry exists and has
        // showDeliveryTime set to true. Otherwise any running timings job is left alone.
        appearance.firstOrNull { it.type == "deliveryTimeTypes" }?.let { appearance ->
            if (appearance.data?.showDeliveryTime == true) {
                checkTimingsJob?.cancel()
                checkTimingsJob = launch {
                    try {
                        val timings = checkoutInteractor.checkTimings(state)
                        modifyState(CheckoutStateAction.ActionTimings(timings))
                    } catch (_: Exception) {}
                }
            }
        }
    }

    private fun updateDayAndTimeInState() {
        val types = CheckoutHelper.getTimesForGetting(state.deliveryTimeType, state.deliveryType, getInfo())
        // The list's element type follows deliveryTimeType: "slots" gives
        // CheckoutDeliverySchedule, anything else gives CheckoutDeliveryTime.
        if (state.deliveryTimeType == "slots") {
            val typesList = types as List<CheckoutDeliverySchedule>
            val index = typesList.indexOfFirst { it.date == state.dayForDelivery }
            // The chosen day is kept if it is still offered. Its time is kept only if that day
            // still lists it; otherwise the day's first time is used, or null if it has none.
            if (index != -1) {
                if (typesList[index].times.find { it.start == state.timeForDelivery } == null) state.timeForDelivery =
                    typesList[index].times.firstOrNull()?.start
            } else {
                state.dayForDelivery = typesList.firstOrNull()?.date
                state.timeForDelivery = typesList.firstOrNull()?.times?.firstOrNull()?.start
            }
        } else {
            val typesList = types as List<CheckoutDeliveryTime>
            val index = typesList.indexOfFirst { it.date == state.dayForDelivery }
            if (index != -1) {
                if (typesList[index].times.find { it == state.timeForDelivery } == null) state.timeForDelivery =
                    typesList[index].times.firstOrNull()
            } else {
                val day = typesList.firstOrNull()?.date
                val time = typesList.firstOrNull()?.times?.firstOrNull()
                // If the first entry lacks a date or a time, the second entry is used instead.
                // With a single entry, the day and time stay as they were.
                if (day != null && time != null) {
                    state.dayForDelivery = day
                    state.timeForDelivery = time
                } else {
                    if (typesList.size > 1) {
                        state.dayForDelivery = typesList[1].date
                        state.timeForDelivery = typesList[1].times?.firstOrNull()
                    }
                }
            }
        }
    }

    /**
     * Only CheckoutValidateException is handled. Other failures are swallowed and skip the success
     * path.
     */
    private fun validateFields(type: String, createOrderAfterSuccess: Boolean = false): Job = launch {
        try {
            checkoutInteractor.validateState(state)
            handleValidateStateSuccess(type, createOrderAfterSuccess)
        } catch (e: Exception) {
            when (e) {
                is CheckoutValidateException -> {
                    getErrorsList().value = e.validateErrorList
                    e.validateErrorList.forEach {
                        // Any field other than MIN_TIP_VALUE ends the coroutine, so later errors
                        // in the list get no alert.
                        when (it.field) {
                            CheckoutErrorModel.Field.MIN_TIP_VALUE -> {
                                // With an unset or unrecognised tip type, the alert value is not
                                // changed.
                                if (state.tipType == null) return@forEach
                                when (state.tipType) {
                                    "percent" -> minTipsAmountAlertValue.value = "${state.minTipValue}%"
                                    "amount" -> minTipsAmountAlertValue.value =
                                        getPriceString(context.resources, currency, state.minTipValue.getPrice())
                                }
                            }

                            else -> return@launch
                        }
                    }
                }
            }
        }
    }

    private fun handleValidateStateSuccess(type: String, createOrderAfterSuccess: Boolean) {
        if (type != "delivery-unavailable") validatePrices(type) else validatePrices(type, true)
    }

}
