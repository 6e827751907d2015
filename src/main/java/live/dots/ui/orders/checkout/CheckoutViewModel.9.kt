package live.dots.ui.orders.checkout

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.dots.local.LocalStorageService
import live.dots.model.address.UserAddress
import live.dots.model.checkout.CheckoutDeliveryScheduleTime
import live.dots.model.checkout.CheckoutInfo
import live.dots.model.checkout.CheckoutPopupData
import live.dots.model.checkout.CheckoutPrices
import live.dots.model.checkout.CheckoutTimings
import live.dots.model.profile.Profile
import live.dots.repository.AddressRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.orders.checkout.helpers.CheckoutHelper
import live.dots.ui.orders.checkout.helpers.CheckoutState

class CheckoutViewModel(
    private val localStorageService: LocalStorageService,
    private val addressRepository: AddressRepository
): CoroutineViewModel(), CheckoutSocketEventListener {

    private val popupData = MutableStateFlow<CheckoutPopupData?>(null)

    lateinit var info: CheckoutInfo

    private var isMulticatalogEnabled = false

    private val state = CheckoutState()

    private fun modifyState(tipType: String) {
        state.tipType = tipType
        // A custom amount belongs to the previous tip type, so it is dropped whenever the type
        // changes.
        state.customTipValue = null
        // Throws if tipsSettings is null, so this must only run when tips are configured. Like
        // every modifyState, it needs info to be initialized first.
        val tipsSettings = info.tipsSettings!!
        // Tips status: 10 clears the selected value, 20 takes the preselected one
        when (tipsSettings.status) {
            10 -> state.selectedTipValue = null
            20 -> state.selectedTipValue = getTipValues(tipsSettings, tipType).find { it.isSelected }?.value
        }
    }

    private fun modifyState(prices: CheckoutPrices) {
        state.baseTotalPrice = prices.baseTotalPrice
        state.price = prices.price
        state.basePrice = prices.basePrice
        state.deliveryPrice = prices.deliveryPrice
        var totalPrice = prices.totalPrice

        // Online payment (type 2) adds the payment commission to the total
        if (state.paymentType == 2) {
            prices.paymentCommission?.amount?.let {
                totalPrice += it
            }
        }
        state.totalPrice = totalPrice

        state.paidByCashbackAmount = prices.paidByCashbackAmount
        state.totalPromoDiscountsAmount = prices.totalPromoDiscountsAmount
        state.promocodeApplied = prices.isPromocodeApplied

        state.totalTaxesAmount = prices.totalTaxesAmount
        state.tipsAmount = prices.tipsAmount
        // Kept only for online payment, so the shown commission matches what was added to
        // totalPrice.
        state.commisionAmount = prices.paymentCommission?.amount.takeIf { state.paymentType == 2 }
        state.commisionText = prices.paymentCommission?.text

        prices.deliveryTypeDiscounts?.let { discounts ->
            info.deliveryTypes = info.deliveryTypes.map { type ->
                type.apply {
                    // Discounts are keyed by the type id as a string, and types with no entry get
                    // 0. For example, {"1": 50} gives type 1 a discount of 50 and type 2 a
                    // discount of 0.
                    deliveryTypeDiscount = discounts[type.type.toString()] ?: 0
                }
            }
        }

        // The flag is set once any popups arrive, even if none is "general", so a general popup is
        // shown at most once per view model.
        if(!state.isGeneralPopupShown && prices.popups.isNotEmpty()) {
            popupData.value = prices.popups.find { it.type == "general" }
            state.isGeneralPopupShown = true
        }

        if (state.shouldReloadPrices) {
            checkPrices()
            state.shouldReloadPrices = false
        }

    }

    private fun modifyState(address: UserAddress?) = launch {
        state.userAddress = address
        state.addressNote = address?.note ?: ""
        address?.let {
            addressRepository.saveUserAddress(it)
        }
    }

    private fun modifyState(deliveryType: Int) {
        state.deliveryType = deliveryType

        saveDeliveryTypeToLocalStorage(deliveryType)

        val isDeliveryTypeKindOfTakeaway = CheckoutHelper.isDeliveryTypeKindOfTakeaway(deliveryType)

        if (isDeliveryTypeKindOfTakeaway) {
            val companyAddress = CheckoutHelper.getCompanyAddresses(deliveryType, info.nonDeliveryCompanyAddressesData).firstOrNull()
            state.companyAddressId = companyAddress?.id
        } else if (!isMulticatalogEnabled) {
            state.companyAddressId = null
        }

        // Payment type ids: 1 - cash, 2 - online, 3 - terminal
        if (info.paymentsByDeliveryTypes.customDeliveryTypes) {
            // Rebuilt in cash, online, terminal order. The first available type becomes the
            // default, and -1 means none is offered.
            state.paymentTypes = arrayListOf()
            info.paymentsByDeliveryTypes.forCash?.takeIf { it.contains(deliveryType) }?.let {
                info.paymentTypes.find { type -> type.type == 1 }?.let {
                    state.paymentTypes.add(it)
                }
            }
            info.paymentsByDeliveryTypes.forOnline?.takeIf { it.contains(deliveryType) }?.let {
                info.paymentTypes.find { type -> type.type == 2 }?.let {
                    state.paymentTypes.add(it)
                }
            }
            info.paymentsByDeliveryTypes.forTerminal?.takeIf { it.contains(deliveryType) }?.let {
                info.paymentTypes.find { type -> type.type == 3 }?.let {
                    state.paymentTypes.add(it)
                }
            }
            state.paymentType = state.paymentTypes.firstOrNull()?.type ?: -1
        }

        // The available days and times depend on the delivery type, so they are refreshed after it
        // changes.
        updateDayAndTimeInState()
    }

    private fun saveDeliveryTypeToLocalStorage(deliveryType: Int) = launch {
        localStorageService.setDeliveryType(deliveryType)
    }

    private fun modifyState(day: Int, timeSlots: List<Any>) {
        // The time is reset only when the day changes. An empty slot list gives a null time.
        if (state.dayForDelivery == null || state.dayForDelivery != day) {
            state.dayForDelivery = day
            state.timeForDelivery =
                if (timeSlots.any { it is Int }) {
                    timeSlots.firstOrNull() as Int?
                } else {
                    (timeSlots.firstOrNull() as CheckoutDeliveryScheduleTime?)?.start
                }
        }
    }

    private fun modifyState(timings: CheckoutTimings) {
        if (state.deliveryTimeType == "asap") {
            state.madeInTimeInformer = if (CheckoutHelper.isDeliveryTypeKindOfTakeaway(state.deliveryType)) {
                timings.checkoutNonDeliveryTimeInformer
            } else {
                timings.checkoutDeliveryTimeInformer
            }
        } else {
            state.madeInTimeInformer = null
        }
    }

    private fun modifyState(data: Profile?, phoneMask: String) {
        state.username = data?.name ?: ""
        state.phone = data?.phone ?: ""
        state.phoneMask = phoneMask
        data?.let {
            // The profile's saved payment type is applied only if this checkout offers it.
            info.paymentTypes.find { status -> status.type == data.paymentType }?.let {
                state.paymentType = data.paymentType
            }
        }
    }

}
