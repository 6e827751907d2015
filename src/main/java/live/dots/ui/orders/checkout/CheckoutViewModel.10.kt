package live.dots.ui.orders.checkout

import kotlin.collections.firstOrNull
import live.dots.model.checkout.CheckoutDeliverySchedule
import live.dots.model.checkout.CheckoutDeliveryTime
import live.dots.model.checkout.CheckoutObject
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.orders.checkout.helpers.CheckoutHelper
import live.dots.ui.orders.checkout.helpers.CheckoutState

class CheckoutViewModel(
    private val initState: CheckoutState? = null,
) : CoroutineViewModel(), CheckoutSocketEventListener {

    private val state = initState ?: CheckoutState()

    // Copies incoming checkout data into the view state: delivery, payment, time slots,
    // contact details, address fields and tips.
    private fun modifyState(checkoutObject: CheckoutObject) {
        // This must run before the payment filtering and the address check, because both read
        // state.deliveryType.
        checkoutObject.deliveryType?.let { deliveryType ->
            if (info.deliveryTypes.find { it.type == deliveryType } != null) state.deliveryType = deliveryType
        }

        if (info.paymentsByDeliveryTypes.customDeliveryTypes == true) {
            // Payment options are rebuilt from scratch in a fixed order (cash, online, terminal),
            // so the first one available becomes the default.
            state.paymentTypes = mutableListOf()

            // payment type codes: 1 cash, 2 online, 3 terminal
            if (info.paymentsByDeliveryTypes.forCash?.contains(state.deliveryType) == true) {
                info.paymentTypes.find {
                    it.type == 1
                }?.let {
                    state.paymentTypes.add(it)
                }
            }
            if (info.paymentsByDeliveryTypes.forOnline?.contains(state.deliveryType) == true) {
                info.paymentTypes.find {
                    it.type == 2
                }?.let {
                    state.paymentTypes.add(it)
                }
            }
            if (info.paymentsByDeliveryTypes.forTerminal?.contains(state.deliveryType) == true) {
                info.paymentTypes.find {
                    it.type == 3
                }?.let {
                    state.paymentTypes.add(it)
                }
            }
           // -1 marks that no payment type is available for this delivery type.
           state.paymentType = state.paymentTypes.firstOrNull()?.type ?: -1
        }

        // The address is kept only if it belongs to the company addresses for the current delivery
        // type.
        checkoutObject.companyAddressId?.takeIf { it.isNotEmpty() }?.let { companyAddressId ->
            if (CheckoutHelper.getCompanyAddresses(state.deliveryType, info.nonDeliveryCompanyAddressesData).find {
                it.id == companyAddressId
            } != null) state.companyAddressId = companyAddressId
        }

        // An incoming payment type is checked against info.paymentTypes, not the filtered list,
        // and replaces the default from above.
        checkoutObject.paymentType?.let { paymentType ->
            if (info.paymentTypes.find { it.type == paymentType } != null) state.paymentType = paymentType
        }

        // An incoming time type that differs from the current one is overwritten in the incoming
        // object, so "asap" only applies when the state is already "asap".
        if (checkoutObject.deliveryTimeType != null && checkoutObject.deliveryTimeType != state.deliveryTimeType) {
            checkoutObject.deliveryTimeType = state.deliveryTimeType
        }
        if (checkoutObject.deliveryTimeType == "asap") {
            state.deliveryTimeType = "asap"
        } else {
            // Day and time are applied only when both are present.
            checkoutObject.dayForDelivery?.let { dayForDelivery ->
                checkoutObject.deliveryTime?.let { timeForDelivery ->
                    if (info.deliveryTimeTypes.find {
                        it.type == "onTime"
                    } != null) {
                        // "onTime" takes precedence over "slots" when the info offers both.
                        state.deliveryTimeType = "onTime"
                        // The list type depends on the time type. "onTime" gives plain times per
                        // day, while "slots" gives schedules matched by their start time.
                        val times = CheckoutHelper.getTimesForGetting(
                            state.deliveryTimeType,
                            state.deliveryType,
                            info
                        ) as List<CheckoutDeliveryTime>
                        // Day and time are checked separately, so a valid day can be kept while an
                        // unknown time is dropped.
                        times.find {
                            dayForDelivery == it.date
                        }?.let {
                            state.dayForDelivery = dayForDelivery
                        }
                        times.find {
                            dayForDelivery == it.date
                        }?.let { day ->
                            day.times.find {
                                it == timeForDelivery
                            }?.let { state.timeForDelivery = timeForDelivery }
                        }
                    } else if (info.deliveryTimeTypes.find {
                        it.type == "slots"
                    } != null) {
                        state.deliveryTimeType = "slots"
                        val times = CheckoutHelper.getTimesForGetting(
                            state.deliveryTimeType,
                            state.deliveryType,
                            info
                        ) as List<CheckoutDeliverySchedule>
                        times.find {
                            dayForDelivery == it.date
                        }?.let {
                            state.dayForDelivery = dayForDelivery
                        }
                        times.find {
                            dayForDelivery == it.date
                        }?.let { day ->
                            day.times.find {
                                it.start == timeForDelivery
                            }?.let { state.timeForDelivery = timeForDelivery }
                        }
                    } else {
                        // Neither type is offered, so the current state.deliveryTimeType decides
                        // which times are used.
                        val times = CheckoutHelper.getTimesForGetting(
                            state.deliveryTimeType,
                            state.deliveryType,
                            info
                        ) as List<CheckoutDeliveryTime>
                        times.find {
                            dayForDelivery == it.date
                        }?.let {
                            state.dayForDelivery = dayForDelivery
                        }
                        times.find {
                            dayForDelivery == it.date
                        }?.let { day ->
                            day.times.find {
                                it == timeForDelivery
                            }?.let { state.timeForDelivery = timeForDelivery }
                        }
                    }
                }
            }
        }

        // Name and phone only fill empty fields, so values already in the state are not
        // overwritten.
        checkoutObject.userName?.let { if (it.isNotEmpty() && state.username.isEmpty()) state.username = it }
        checkoutObject.userPhone?.let { if (it.isNotEmpty() && state.phone.isEmpty()) state.phone = it }
        checkoutObject.wishes?.takeIf { it.isNotEmpty() }?.let { state.note= it }
        state.doNotCallForConfirmation = checkoutObject.callForOrderConfirmation
        checkoutObject.change?.takeIf { it.isNotEmpty() }?.let { state.change = it }
        // Zero counts as unset.
        checkoutObject.peopleCount?.takeIf { it != 0 }?.let { state.peopleCount = it.toString() }
        checkoutObject.tableNumber?.takeIf { it.isNotEmpty() }?.let { state.tableNumber = it }
        checkoutObject.roomNumber?.takeIf { it.isNotEmpty() }?.let { state.roomNumber = it }
        checkoutObject.promoCode?.takeIf { it.isNotEmpty() }?.let { state.promocode = it }
        // A missing cashback amount resets the state to 0.0 instead of keeping the old value.
        state.paidByCashbackAmount = checkoutObject.paidByCashbackAmount?.toDouble() ?: 0.0
        // The flat is taken only when the saved address has none.
        checkoutObject.deliveryAddressFlat?.let {
            if (state.userAddress?.flat.isNullOrEmpty()) {
                state.flat = it
            }
        }
        checkoutObject.deliveryAddressStage?.let {
            if (state.userAddress?.stage.isNullOrEmpty()) {
                state.stage = it
            }
        } ?: return
        state.addressNote = state.userAddress?.note.orEmpty()

        checkoutObject.tipType?.takeIf { it.isNotEmpty() }?.let { state.tipType = it }
        // -1 means no tip was selected.
        checkoutObject.selectedTipValue?.takeIf { it != -1 }?.let { state.selectedTipValue = it }
        checkoutObject.customTipValue?.takeIf { it.isNotEmpty() }?.let { state.customTipValue = it }
        updateTipsPrice()
    }

    /**
     * Blank or null values clear the field to "" rather than keeping the old value.
     */
    private fun modifyState(flat: String?, stage: String?, addressNote: String?) {
        if (!flat.isNullOrBlank()) {
            state.flat = flat
        } else {
            state.flat = ""
        }

        if (!stage.isNullOrBlank()) {
            state.stage = stage
        } else {
            state.stage = ""
        }

        if (!addressNote.isNullOrBlank()) {
            state.addressNote = addressNote
        } else {
            state.addressNote= ""
        }
    }
}
