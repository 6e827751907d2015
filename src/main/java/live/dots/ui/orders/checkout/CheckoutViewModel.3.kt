package live.dots.ui.orders.checkout

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.dots.local.LocalStorageService
import live.dots.model.address.UserAddress
import live.dots.model.checkout.CheckoutDeliverySchedule
import live.dots.model.checkout.CheckoutDeliveryScheduleTime
import live.dots.model.checkout.CheckoutDeliveryTime
import live.dots.model.checkout.CheckoutDeliveryType
import live.dots.repository.CartRepository
import live.dots.repository.CompaniesRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.orders.checkout.helpers.CheckoutHelper
import live.dots.ui.orders.checkout.helpers.CheckoutInteractor
import live.dots.ui.orders.checkout.helpers.CheckoutState
import live.dots.ui.orders.checkout.helpers.CheckoutStateAction

class CheckoutViewModel: CoroutineViewModel(), CheckoutSocketEventListener {

    private lateinit var cartRepository: CartRepository
    private lateinit var companiesRepository: CompaniesRepository
    private lateinit var checkoutInteractor: CheckoutInteractor
    private lateinit var localStorageService: LocalStorageService

    private val showNoDeliveryTypesPopup: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private var shouldSaveStateWhenLeavingScreen = false

    private lateinit var state: CheckoutState
    private lateinit var isChatBotEnabled: MutableStateFlow<Boolean>

    fun newAddressCreated(address: UserAddress) = launch {
        modifyState(CheckoutStateAction.ActionUserAddress(address))
        modifyState(CheckoutStateAction.ActionFlatAndStage(address))
        modifyState(CheckoutStateAction.ActionResetGeneralPopupShowing)
        // Saved after all three state changes so the stored state includes the new address.
        checkoutInteractor.saveState(state, false)
        checkPrices()
    }

    @Suppress("UNCHECKED_CAST")
    fun onDayClicked(index: Int) {
        val days = CheckoutHelper.getTimesForGetting(
            deliveryTimeType = state.deliveryTimeType,
            deliveryType = state.deliveryType,
            info = info
        )

        // The "slots" time type makes the helper return schedule entries, and any other type
        // returns plain delivery days, so the unchecked cast depends on this check. The index must
        // be inside the returned list.
        if (state.deliveryTimeType == "slots") {
            val date = (days as List<CheckoutDeliverySchedule>)[index].date
            val times = days[index].times
            modifyState(CheckoutStateAction.ActionDayForCheckoutDelivery(date, times))
        } else {
            val date = (days as List<CheckoutDeliveryTime>)[index].date
            val times = days[index].times
            modifyState(CheckoutStateAction.ActionDayForDelivery(date, times))
        }
        checkPrices()
    }

    @Suppress("UNCHECKED_CAST")
    fun onTimeClicked(index: Int) {
        val times = CheckoutHelper.getTimes(
            deliveryTimeType = state.deliveryTimeType,
            deliveryType = state.deliveryType,
            dayForDelivery = state.dayForDelivery,
            info = info
        )

        // With "slots", only the slot's start is stored as the delivery time. Other types return
        // the time values directly.
        if (state.deliveryTimeType == "slots") {
            val time = (times as List<CheckoutDeliveryScheduleTime>)[index]
            modifyState(CheckoutStateAction.ActionTimeForDelivery(time.start))
        } else {
            val time = (times as List<Int>)[index]
            modifyState(CheckoutStateAction.ActionTimeForDelivery(time))
        }
        checkPrices()
    }

    fun phoneConfirmed() = launch {
        startCheckoutButtonAnimation.value = true
        // Waits 1.5 s so the checkout button animation can play before the order is created.
        delay(1500)
        createOrder()
    }

    fun isChatBotsEnabled() = launch {
        isChatBotEnabled().value = localStorageService.getChatType() == "chat-bots"
    }

    suspend fun saveState() {
        if (shouldSaveStateWhenLeavingScreen) {
            checkoutInteractor.saveState(state, false)
        }
    }

    private fun getDeliveryTypes() = launch {
        try {
            val companyId = localStorageService.getCurrentCompanyId()
            val types = checkoutInteractor.getDeliveryTypes(companyId, null, null)
            handleDeliveryTypesResult(types)
        } catch (e: Exception) {
            // Any failure here shows the info popup, and the previous delivery types stay in
            // place.
            showInfoPopup.value = true
        }
    }

    private fun handleDeliveryTypesResult(types: List<CheckoutDeliveryType>) {
        // An empty list only raises the popup and leaves info.deliveryTypes and the state
        // unchanged.
        if (types.isEmpty()) {
            showNoDeliveryTypesPopup.value = true
        } else {
            info.deliveryTypes = types
            // If the current delivery type is not among the returned ones, the first returned type
            // is used instead. The list is non-empty here.
            if (types.firstOrNull { it.type == state.deliveryType } == null) {
                modifyState(CheckoutStateAction.ActionDeliveryType(types.first().type))
            }
        }
    }

    private fun getCartInfo() = launch {
        val cartItems = cartRepository.cartItems()
        // Without a current company, minDeliveryPrice keeps its previous value.
        val company = companiesRepository.getCurrentCompany() ?: return@launch

        val cartInfo = cartRepository.getCartInfo(company.id, cartItems)

        minDeliveryPrice = cartInfo.minPriceForFreeDelivery
    }
}
