package live.dots.ui.orders.checkout

import android.app.Application
import android.util.Log
import androidx.core.os.bundleOf
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.portmone.ecomsdk.PortmoneSDK
import com.portmone.ecomsdk.data.style.AppStyle
import dagger.hilt.android.lifecycle.HiltViewModel
import java.sql.Timestamp
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.collections.firstOrNull
import kotlin.math.floor
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.dots.R
import live.dots.analytic.AnalyticEvent
import live.dots.analytic.AnalyticManager
import live.dots.local.LocalStorageService
import live.dots.model.address.UserAddress
import live.dots.model.checkout.CheckoutCompanyAddress
import live.dots.model.checkout.CheckoutDeliverySchedule
import live.dots.model.checkout.CheckoutDeliveryScheduleTime
import live.dots.model.checkout.CheckoutDeliveryTime
import live.dots.model.checkout.CheckoutDeliveryType
import live.dots.model.checkout.CheckoutInfo
import live.dots.model.checkout.CheckoutObject
import live.dots.model.checkout.CheckoutPopupData
import live.dots.model.checkout.CheckoutPrices
import live.dots.model.checkout.CheckoutTimings
import live.dots.model.checkout.CreateOrderResponse
import live.dots.model.checkout.DeliveryTimeType
import live.dots.model.checkout.OnlinePaymentData
import live.dots.model.checkout.TipsSettings
import live.dots.model.checkout.appearance.CheckoutAppearance
import live.dots.model.general.PaymentType
import live.dots.model.general.TipType
import live.dots.model.general.TipValue
import live.dots.model.profile.Profile
import live.dots.model.settings.ABTest
import live.dots.model.settings.PusherIntegration
import live.dots.repository.AddressRepository
import live.dots.repository.AppRepository
import live.dots.repository.CartRepository
import live.dots.repository.CompaniesRepository
import live.dots.repository.UserRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState
import live.dots.ui.models.cart.MinDeliveryHintModel
import live.dots.ui.models.filters.DeliveryTimeModel
import live.dots.ui.models.filters.DeliveryTypeModel
import live.dots.ui.models.filters.FiltersCompositeModel
import live.dots.ui.models.filters.PaymentTypeModel
import live.dots.ui.models.filters.TipTypeModel
import live.dots.ui.models.filters.TipValueModel
import live.dots.ui.orders.checkout.helpers.CashbackViewState
import live.dots.ui.orders.checkout.helpers.CheckoutErrorModel
import live.dots.ui.orders.checkout.helpers.CheckoutHelper
import live.dots.ui.orders.checkout.helpers.CheckoutInteractor
import live.dots.ui.orders.checkout.helpers.CheckoutState
import live.dots.ui.orders.checkout.helpers.CheckoutStateAction
import live.dots.ui.orders.checkout.helpers.CheckoutValidateException
import live.dots.ui.orders.checkout.helpers.CheckoutViewState
import live.dots.ui.orders.checkout.helpers.DeliveryTimeViewState
import live.dots.ui.orders.checkout.helpers.DeliveryViewState
import live.dots.ui.orders.checkout.helpers.DetailsViewState
import live.dots.ui.orders.checkout.helpers.FieldsData
import live.dots.ui.orders.checkout.helpers.PaymentViewState
import live.dots.ui.orders.checkout.helpers.PricesViewState
import live.dots.ui.orders.checkout.helpers.TipsState
import live.dots.ui.orders.checkout.helpers.UserViewState
import live.dots.utils.dateToString
import live.dots.utils.getAddressFormattedName
import live.dots.utils.getPrice
import live.dots.utils.getPriceString
import live.dots.utils.helpers.AppThemeHelper
import live.dots.utils.helpers.CurrencyHelper
import live.dots.utils.helpers.LanguageHelper
import retrofit2.HttpException

/**
 * Implements CheckoutSocketEventListener so handleCreateOrderSuccess can register this instance
 * with socketManager; onConnected and onError start status polling and onSuccess ends it. Hilt
 * supplies the constructor arguments, and context is used only to get localized resources.
 */
@HiltViewModel
class CheckoutViewModel @Inject constructor(
	private val cartRepository: CartRepository,
	private val companiesRepository: CompaniesRepository,
	private val checkoutInteractor: CheckoutInteractor,
	private val localStorageService: LocalStorageService,
	private val addressRepository: AddressRepository,
	private val userRepository: UserRepository,
	private val currencyHelper: CurrencyHelper,
	private val socketManager: CheckoutSocketManager,
	private val appRepository: AppRepository,
	private val context: Application,
	private val appThemeHelper: AppThemeHelper
) : CoroutineViewModel(), CheckoutSocketEventListener {

	/**
	 * Field-injected, so Dagger sets it only after the constructor and the init block have run,
	 * and code in init must not touch it. It is read for the people-count, company-address and
	 * change analytics events.
	 */
	@Inject
	lateinit var analyticsManager: AnalyticManager

	/**
	 * Moves from Idle to Loading in getCheckoutInfo, to Data each time renderViewState runs, to
	 * Error when validatePrices or createOrder fails, and to Success when order status polling
	 * ends or fails. A later render replaces an Error with fresh Data.
	 */
	val viewState = MutableStateFlow<ViewState<CheckoutViewState>>(ViewState.Idle)
	/**
	 * Receives popups from three places: the first general popup in a price response, the popup
	 * whose type matches after price validation, and the rebuilt copy made by modifyPopupData.
	 */
	val popupData = MutableStateFlow<CheckoutPopupData?>(null)
	/**
	 * Filled from CheckoutValidateException.validateErrorList when validateFields fails.
	 */
	val errorsList = MutableStateFlow<List<CheckoutErrorModel>>(emptyList())
	/**
	 * Carries a one-shot snapshot of the text inputs; fillFields sets it and immediately sets it
	 * back to null.
	 */
	val fieldsData = MutableStateFlow<FieldsData?>(null)

	/**
	 * Pair of order id and online payment data. The payment part is null when no socket flow is
	 * started; otherwise it comes from the socket callback or from polling.
	 */
	val orderResponseData = MutableStateFlow<Pair<String, OnlinePaymentData?>?>(null)
	/**
	 * Pair of raw phone and masked phone, sent when the stored profile does not hold the same
	 * confirmed phone. resolveCreatingOrder sets null first, so the same pair emits again on a
	 * repeat attempt.
	 */
	val confirmPhone = MutableStateFlow<Pair<String, String>?>(null)
	/**
	 * Pair of available cashback balance and info text. It is cleared before each set so that
	 * tapping the info button twice emits twice, since StateFlow skips a value equal to the
	 * current one.
	 */
	val cashbackInfo = MutableStateFlow<Pair<Double, String>?>(null)

	/**
	 * Set true on load failures, on invalid checkout info, on an appearance config with no Android
	 * entries, on delivery type load failures and on the final order statuses of polling; nothing
	 * in this class sets it back to false.
	 */
	val showInfoPopup = MutableStateFlow<Boolean>(false)
	/**
	 * Raised when the checkout info or a reload of delivery types returns an empty list.
	 */
	val showNoDeliveryTypesPopup = MutableStateFlow<Boolean>(false)
	/**
	 * Turned on just before order creation and off when creation fails or status polling ends.
	 * phoneConfirmed and resolveCreatingOrder both hold it on for 1.5 s before createOrder.
	 */
	val startCheckoutButtonAnimation = MutableStateFlow<Boolean>(false)

	/**
	 * Written by updateTipsPrice only in its "percent" branch, while state.tipsAmount receives the
	 * value for both tip types.
	 */
	val tipsAmount = MutableStateFlow<Double?>(null)
	/**
	 * Formatted minimum tip from the last MIN_TIP_VALUE validation error: "5%" for a percent
	 * minimum of 5, or a currency string for an amount minimum.
	 */
	val minTipsAmountAlertValue = MutableStateFlow<String?>(null)

	/**
	 * Rebuilt on every render by generateDeliveryTimeViewState and used as the delivery time
	 * filter list.
	 */
	var deliveryTimeModels: List<DeliveryTimeModel> = emptyList()

	/**
	 * Set in getCheckoutInfo. renderViewState and the time formatting read it, so rendering before
	 * that assignment throws UninitializedPropertyAccessException.
	 */
	lateinit var timezone: String

	/**
	 * Cleared once an order is created, so leaving the screen afterwards no longer persists the
	 * finished checkout through saveState.
	 */
	private var shouldSaveStateWhenLeavingScreen: Boolean = true

	/**
	 * Assigned in getCheckoutInfo and then edited in place: modifyState(checkoutInfo) replaces its
	 * delivery, payment and time type lists with filtered ones, price responses write delivery
	 * discounts into it, and handleDeliveryTypesResult swaps its delivery types.
	 */
	lateinit var info: CheckoutInfo
	/**
	 * The single source for every selection and field value. Renders read it, and the interactor
	 * receives it for price checks, timings, validation, saving and order creation.
	 */
	private val state = CheckoutState()

	/**
	 * Parsed in init from local storage and narrowed to entries for "android". An empty list means
	 * no appearance filtering, so every type from info is offered in its original order.
	 */
	var appearance = listOf<CheckoutAppearance>()
	/**
	 * "US" selects the "MMMM d" date pattern; any other value gives "d MMMM".
	 */
	private var dateFormatType = "international"
	/**
	 * Read from local storage during getCheckoutInfo and used only to allow cashback debiting.
	 */
	private var isAuth: Boolean = false
	/**
	 * Symbol pair used by every price string; getChangeText checks isInitialized before using it.
	 */
	lateinit var currency: Pair<String, String>
	lateinit var currencyCode: String
	/**
	 * Default used until init loads the stored country code.
	 */
	var countryCode: String = "UA"
	/**
	 * Threshold for free delivery, taken from the cart info. It stays null while unloaded or when
	 * there is no current company, which hides the free-delivery hint.
	 */
	var minDeliveryPrice: Double? = null
	private var isCashbackAvailable: Boolean = false
	/**
	 * Cashback limits loaded in getCheckoutInfo and passed unchanged into CashbackViewState;
	 * minCashbackAmount also decides whether the user balance can be debited.
	 */
	private var minCashbackAmount = 0.0
	private var maxCashbackAmount = 0.0
	private var maxCashbackPercent = 0.0

	/**
	 * Job of the current status poll; every checkOrderStatus call and onSuccess cancel it.
	 */
	private var orderStatusJob: Job? = null
	/**
	 * Id of the created order, empty until handleCreateOrderSuccess runs; polling and the socket
	 * connection use it.
	 */
	private var orderId = ""

	/**
	 * Each of these three jobs is cancelled before its function launches a replacement, so only
	 * the most recent request can apply its result to state.
	 */
	private var validatePricesJob: Job? = null
	private var checkTimingsJob: Job? = null
	private var checkPricesJob: Job? = null

	/**
	 * Remaining status polls while the order reports status 0; starts at 15 and is decremented
	 * once per retry.
	 */
	private var orderStatusAttempts = 15

	/**
	 * True when the stored chat type is "chat-bots".
	 */
	val isChatBotEnabled = MutableStateFlow(false)
	/**
	 * When true, choosing a home-delivery type keeps the selected company address instead of
	 * clearing it.
	 */
	var isMulticatalogEnabled = false

	var taxesStatus = "disabled"
	/**
	 * Read from the database in init. A feature gated by a test applies only when its key is
	 * present here and the remote config flag of the same name is true.
	 */
	private var abTests = emptyList<ABTest>()

	/**
	 * Stored integration mode loaded in init; defaults to "webview".
	 */
	var onlinePaymentIntegrationType = "webview"

	/**
	 * Each call here starts its own coroutine, so appearance, isMulticatalogEnabled and the other
	 * settings may still hold their defaults when getCheckoutInfo begins. An unset appearance
	 * makes that load fall back to the stored delivery type.
	 */
	init {
		isChatBotsEnabled()

		// Style the Portmone payment screens, then load the saved checkout settings
		launch {
			val style = AppStyle()
			style.background = appThemeHelper.backgroundColor
			style.editTextStyle.textColor = appThemeHelper.mainTextColor
			style.toolbarColor = appThemeHelper.backgroundColor
			style.blockTitleTextStyle.backgroundColor = appThemeHelper.backgroundColor
			style.blockTitleTextStyle.textColor = appThemeHelper.mainTextColor
			style.titleTextStyle.textColor = appThemeHelper.mainTextColor
			PortmoneSDK.setAppStyle(style)

			dateFormatType = localStorageService.getDateFormatType()

			taxesStatus = localStorageService.getTaxesStatus()

			countryCode = localStorageService.getCountryCode()

			abTests = appRepository.getABTestsFromDatabase()

			onlinePaymentIntegrationType = localStorageService.getOnlinePaymentIntegrationType()

			// An empty or blank stored value leaves appearance empty. When a config exists but
			// none of its entries lists "android", the info popup is raised and appearance stays
			// empty, so the rest of the class behaves as if no config existed.
			val savedAppearance = localStorageService.getCheckoutAppearance()
			if (savedAppearance.isNullOrBlank().not()) {
				appearance = Gson().fromJson(savedAppearance, Array<CheckoutAppearance>::class.java)
					.toList().filter {
						it.platforms.contains("android")
					}
				if (appearance.isEmpty()) showInfoPopup.value = true
			}

			// Loaded last, so delivery type handling that runs before this point treats
			// multicatalog as off.
			isMulticatalogEnabled = localStorageService.getMultiCatalogActive()
		}
		// Runs independently of getCheckoutInfo and only fills minDeliveryPrice.
		getCartInfo()
	}


    /**
     * Assigning null leaves state.peopleCount as it was; assigning 3 stores "3".
     */
    var cutleryCount: Int? = null
        set(value) {
            // Keep the people count in the checkout state in sync with the cutlery count
            value?.let { state.peopleCount = it.toString() }
            field = value
        }



    /**
     * Both conditions must hold: the "peopleCountCartEditing" key is present in abTests, and the
     * remote config boolean of that name is true. The remote value is not read when the key is
     * missing.
     */
    fun isCutleryAbTestRunning() =
        abTests.find { it.testKey == "peopleCountCartEditing" } != null &&
            FirebaseRemoteConfig.getInstance().getBoolean("peopleCountCartEditing")

    private fun getChangeText(): String {
        var changeText = ""
        val resources = LanguageHelper.setResources(context)

        if (::currency.isInitialized && state.change.isNotEmpty()) {
            changeText = resources.getString(R.string.edit_text_hint_chnage) +
                " " + getPriceString(
                resources,
                currency,
                getPrice(state.change.toDouble())
            )
        }

        return changeText
    }
    fun getSelectedPaymentType() = state.paymentType

    /**
     * Each of these index getters flattens the items of all composite groups and counts across
     * them, returning -1 when the view state is not Data or nothing is selected. Example: groups
     * [A, B] and [C] with C selected give 2.
     */
    fun getSelectedDeliveryTypeIndex() =
        (viewState.value as? ViewState.Data)?.data?.deliveryState?.deliveryTypeModels?.flatMap { it.items }
            ?.filterIsInstance<DeliveryTypeModel>()?.indexOfFirst { it.isSelected == true } ?: -1

    /**
     * Same flattening as the delivery type index, applied to the delivery time models.
     */
    fun getSelectedDeliveryTimeIndex(): Int =
        (viewState.value as? ViewState.Data)?.data?.deliveryTimeState?.deliveryTimeTypeModels?.flatMap { it.items }
            ?.filterIsInstance<DeliveryTimeModel>()?.indexOfFirst { it.isSelected == true } ?: -1

    /**
     * Index of the selected payment model across all payment groups, or -1.
     */
    fun getSelectedPaymentTypeIndex(): Int =
        (viewState.value as? ViewState.Data<CheckoutViewState>)?.data?.paymentState?.paymentTypeModels?.flatMap { it.items }
            ?.filterIsInstance<PaymentTypeModel>()?.indexOfFirst { it.isSelected == true } ?: -1

    /**
     * Callers need a selected tip type whenever tip models exist, because first throws
     * NoSuchElementException when none is selected. The empty string is returned only when the
     * view state is not Data or there is no tips state.
     */
    fun getSelectedTipType() =
        (viewState.value as? ViewState.Data)?.data?.tipsState?.tipTypesModels?.flatMap { it.items }
            ?.filterIsInstance<TipTypeModel>()?.first { it.isSelected }?.type ?: ""

    /**
     * -1 when no tip type is selected or tips are hidden.
     */
    fun getSelectedTipTypeIndex() =
        (viewState.value as? ViewState.Data)?.data?.tipsState?.tipTypesModels?.flatMap { it.items }
            ?.filterIsInstance<TipTypeModel>()?.indexOfFirst { it.isSelected } ?: -1

    /**
     * -1 when no preset value is selected, for example while a custom tip is entered.
     */
    fun getSelectedTipValueIndex() =
        (viewState.value as? ViewState.Data<CheckoutViewState>)?.data?.tipsState?.tipValuesModels?.flatMap { it.items }
            ?.filterIsInstance<TipValueModel>()?.indexOfFirst { it.isSelected } ?: -1


    /**
     * Starts the order chain: state validation, then price validation with the popup type
     * "delivery-unavailable" and order creation enabled, then the phone check in
     * resolveCreatingOrder.
     */
    fun onConfirmOrderClicked() {
        validateFields(type = "delivery-unavailable", createOrderAfterSuccess = true)
    }

    /**
     * Requires info to be loaded; a missing cashback text is sent as an empty string.
     */
    fun onCashbackInfoClicked() {
        cashbackInfo.value = null
        cashbackInfo.value =
            info.userAvailableCashbackBalance to (info.cashbackInfoText ?: "")
    }


    /**
     * The plain field handlers below only write into state. They neither render nor refetch
     * prices, so their values reach the server with the next price check, validation or save.
     */
    fun onDoNotCallChanged(value: Boolean) {
        state.doNotCallForConfirmation = value
    }

    fun onAddressNoteChanged(text: String) {
        state.addressNote = text
    }

    fun onFlatTextChanged(text: String) {
        state.flat = text
    }

    fun onStageTextChanged(text: String) {
        state.stage = text
    }

    fun onRoomNumberTextChanged(text: String) {
        state.roomNumber = text
    }

    fun onTableNumberTextChanged(text: String) {
        state.tableNumber = text
    }

    fun onUsernameTextChanged(text: String) {
        state.username = text
    }

    /**
     * When a promo code is applied and non-empty, the completed phone number triggers a price
     * validation with type "promo-code", so the promo result is recomputed for the new phone.
     * Partial edits through onPhoneChanged do not trigger this.
     */
    fun onPhoneNumberComplete(text: String) {
        state.phone = text
        if (state.isPromocodeApplied == true && state.promocode.isNotEmpty()) {
            validatePrices("promo-code")
        }
    }

    fun onPhoneChanged(text: String) {
        state.phone = text
    }

    /**
     * Kept next to the raw phone so a confirmation request can send both.
     */
    fun onMaskedPhoneChanged(text: String) {
        state.maskedPhone = text
    }

    /**
     * Logs the raw text as the event value, even when it is empty or not a number.
     */
    fun onPeopleCountChanged(text: String) {
        state.peopleCount = text
        analyticsManager.logEvent(
            AnalyticEvent.TapCutleryCheckout,
            bundleOf("value" to text)
        )
    }

    fun onNoteChanged(text: String) {
        state.note = text
    }

    fun onChangeChanged(text: String) {
        state.change = text
    }

    /**
     * A non-empty value replaces any preset tip and refetches prices. Clearing the field refetches
     * only if a custom value was present, so clearing an already empty field just recomputes the
     * tip amount. updateTipsPrice runs on both paths, so tipsAmount and state.tipsAmount change
     * before the refetched prices arrive.
     */
    fun onCustomTipValueChanged(text: String) {
        if (text.isNotEmpty()) {
            state.customTipValue = text
            state.selectedTipValue = null
            checkPrices()
            updateTipsPrice()
        } else {
            if (state.customTipValue?.isNotEmpty() == true) {
                state.customTipValue = null
                checkPrices()
            }
            updateTipsPrice()
        }
    }

    /**
     * Stores the code and runs validateFields with type "promo-code". A successful validation
     * leads to validatePrices, which applies prices and may show a "promo-code" popup without
     * creating an order.
     */
    fun onApplyPromocodeClicked(text: String) {
        state.promocode = text
        validateFields("promo-code")
    }

    /**
     * Clears the applied flag and the code through an action, which renders at once, then
     * refetches prices without the code.
     */
    fun onUndoPromocodeClicked() {
        modifyState(CheckoutStateAction.ActionUndoPromocode)
        checkPrices()
    }

    /**
     * Skips field validation and goes straight to validatePrices with type "cashback"; a failure
     * there sets the Error view state.
     */
    fun onApplyCashbackClicked(amount: Double) {
        modifyState(CheckoutStateAction.ActionApplyCashback(amount))
        validatePrices("cashback")
    }

    /**
     * Resets the cashback amount to 0.0 and refetches prices.
     */
    fun onUndoCashbackClicked() {
        modifyState(CheckoutStateAction.ActionUndoCashback)
        checkPrices()
    }

    fun onPromocodeChanged(text: String) {
        state.promocode = text
    }

    /**
     * The payment id follows the scheme used elsewhere here: 1 cash, 2 online, 3 terminal.
     * Choosing 2 makes the next price result add the payment commission to the total.
     */
    fun onPaymentTypeClicked(type: Int) {
        modifyState(CheckoutStateAction.ActionPaymentType(type))
        checkPrices()
    }

    /**
     * Switching type clears any custom tip and, through modifyState(tipType), resets or preselects
     * the preset value; info.tipsSettings must be non-null here.
     */
    fun onTipTypeClicked(type: String) {
        modifyState(CheckoutStateAction.ActionTipType(type))
        checkPrices()
    }

    fun onTipValueSelected(value: Int) {
        modifyState(CheckoutStateAction.ActionTipValue(value))
        state.customTipValue = null
        checkPrices()
    }

    /**
     * Passes -1 whatever value is given; updateTipsPrice and the tip models treat -1 as no preset
     * selected.
     */
    fun onTipValueDeselected(value: Int) {
        modifyState(CheckoutStateAction.ActionTipValue(-1))
        state.customTipValue = null
        checkPrices()
    }

    /**
     * Same effect as onTipValueSelected: the tapped preset replaces a custom value.
     */
    fun onTipValueClicked(value: Int) {
        modifyState(CheckoutStateAction.ActionTipValue(value))
        state.customTipValue = null
        checkPrices()
    }

    /**
     * The action also clears the made-in-time informer, which comes back only if a timings
     * response arrives while the type is "asap".
     */
    fun onDeliveryTimeTypeClicked(type: String) {
        modifyState(CheckoutStateAction.ActionDeliveryTimeType(type))
        checkPrices()
    }

    /**
     * Goes through modifyState(deliveryType). That stores the type locally, resets the company
     * address and, when payments depend on delivery type, the payment list and choice, then
     * recomputes day and time.
     */
    fun onDeliveryTypeClicked(type: Int) {
        modifyState(CheckoutStateAction.ActionDeliveryType(type))
        checkPrices()
    }

    /**
     * Logs the id before storing it. The choice is kept only as an id, and the next render looks
     * it up among the company addresses of the current delivery type.
     */
    fun onCompanyAddressClicked(id: String) {
        analyticsManager.logEvent(
            AnalyticEvent.TapCompanyAddressCheckout,
            bundleOf("companyAddressId" to id)
        )
        modifyState(CheckoutStateAction.ActionCompanyAddressId(id))
        checkPrices()
    }

    /**
     * The address overload launches a coroutine that saves the address and sets the address note;
     * the flat, stage and note are then taken from the address, with blank values becoming empty.
     * Resetting isGeneralPopupShown lets the next price result publish a general popup again.
     * Delivery types are reloaded in parallel with the price refetch, and if the current type is
     * gone the first offered type is chosen.
     */
    fun onUserAddressClicked(address: UserAddress) {
        modifyState(address)
        state.isGeneralPopupShown = false
        modifyState(address.flat, address.stage, address.note)
        getDeliveryTypes()
        checkPrices()
    }

    /**
     * Unlike onUserAddressClicked, this dispatches actions, so each step renders, and
     * ActionUserAddress also persists the address. The state is saved through the interactor
     * before prices are refetched.
     */
    fun newAddressCreated(address: UserAddress) = launch {
        modifyState(CheckoutStateAction.ActionUserAddress(address))
        modifyState(CheckoutStateAction.ActionFlatAndStage(address))
        modifyState(CheckoutStateAction.ActionResetGeneralPopupShowing)
        checkoutInteractor.saveState(state, false)
        checkPrices()
    }

    /**
     * The days list holds CheckoutDeliverySchedule items for "slots" and CheckoutDeliveryTime
     * items otherwise, so the unchecked cast follows state.deliveryTimeType, and an index outside
     * the list throws. Picking a different day resets the time to that day's first slot; picking
     * the same day keeps the time.
     */
    @Suppress("UNCHECKED_CAST")
    fun onDayClicked(index: Int) {
        val days = CheckoutHelper.getTimesForGetting(
            currentDeliveryTimeType = state.deliveryTimeType,
            currentDeliveryType = state.deliveryType,
            info = info
        )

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

    /**
     * For "slots" the stored time is the slot's start; for other types the list item itself is the
     * time. The list depends on state.dayForDelivery, so the index must come from the times shown
     * for the current day.
     */
    @Suppress("UNCHECKED_CAST")
    fun onTimeClicked(index: Int) {
        val times = CheckoutHelper.getTimes(
            currentDeliveryTimeType = state.deliveryTimeType,
            currentDeliveryType = state.deliveryType,
            dayForDelivery = state.dayForDelivery,
            info = info
        )

        if (state.deliveryTimeType == "slots") {
            val time = (times as List<CheckoutDeliveryScheduleTime>)[index]
            modifyState(CheckoutStateAction.ActionTimeForDelivery(time.start))
        } else {
            val time = (times as List<Int>)[index]
            modifyState(CheckoutStateAction.ActionTimeForDelivery(time))
        }
        checkPrices()
    }

    /**
     * Creates the order without the profile phone check in resolveCreatingOrder, after the same
     * button animation and 1.5 s delay.
     */
    fun phoneConfirmed() = launch {
        startCheckoutButtonAnimation.value = true
        delay(1500)
        createOrder()
    }

    fun isChatBotsEnabled() = launch {
        isChatBotEnabled.value = localStorageService.getChatType() == "chat-bots"
    }

    /**
     * Suspending, so callers must run it in a coroutine. It does nothing once an order has been
     * created.
     */
    suspend fun saveState() {
        if (shouldSaveStateWhenLeavingScreen) {
            checkoutInteractor.saveState(state, false)
        }
    }

    /**
     * Any failure raises the info popup and leaves info.deliveryTypes unchanged; the two null
     * arguments are passed as given.
     */
    private fun getDeliveryTypes() = launch {
        try {
            val companyId = localStorageService.getCurrentCompanyId()
            val types = checkoutInteractor.getDeliveryTypes(companyId, null, null)
            handleDeliveryTypesResult(types)
        } catch (e: Exception) {
            showInfoPopup.value = true
        }
    }

    /**
     * Example: with state.deliveryType 1 and loaded types [2, 3], ActionDeliveryType(2) is
     * dispatched, which recomputes payments and time and renders. If type 1 is still present,
     * nothing is dispatched and no render happens here.
     */
    private fun handleDeliveryTypesResult(types: List<CheckoutDeliveryType>) {
        if (types.isEmpty()) {
            showNoDeliveryTypesPopup.value = true
        } else {
            info.deliveryTypes = types
            if (types.firstOrNull { it.type == state.deliveryType } == null) {
                modifyState(CheckoutStateAction.ActionDeliveryType(types.first().type))
            }
        }
    }

    /**
     * Returns without setting minDeliveryPrice when there is no current company.
     */
    private fun getCartInfo() = launch {
        val cartItems = cartRepository.cartItems()
        val company = companiesRepository.getCurrentCompany() ?: return@launch

        val cartInfo = cartRepository.getCartInfo(company.id, cartItems)

        minDeliveryPrice = cartInfo.minPriceForFreeDelivery
    }

    // Loads the checkout info, delivery settings, cashback limits and profile, then updates the state.
    fun getCheckoutInfo(): Job = launch {
        try {
            // Loading stays in place when the load stops early for missing delivery types or
            // invalid info, because no render happens on those paths.
            viewState.value = ViewState.Loading

            // This first push sends the fields as they are before the load; the push at the end
            // sends them after profile and saved checkout data are applied.
            fillFields()
            info = checkoutInteractor.getCheckoutInfo()
            if (info.deliveryTypes.isEmpty()) {
                showNoDeliveryTypesPopup.value = true
                return@launch
            }

            // Only the first entry of the "delivery" appearance list is taken, in config order
            // rather than by priority. The later filtering in modifyState(checkoutInfo) can still
            // replace it if that type is not enabled or offered.
            if (appearance.isNotEmpty()) {
                appearance.firstOrNull { it.type == "delivery" }?.data?.deliveryTypes?.firstOrNull()?.let {
                    state.deliveryType = it.type
                }
            } else {
                // Without an appearance config the stored delivery type is used
                localStorageService.getSelectedDeliveryType().toInt().let {
                    state.deliveryType = it
                }

                // -1 is the value handleCreateOrderSuccess stores after an order, so a finished
                // checkout does not override the selected delivery type.
                localStorageService.getDeliveryType()?.toInt()?.let {
                    if (it != -1) {
                        state.deliveryType = it
                    }
                }
            }

            // The current company address id, read next, wins when both are non-empty. Empty
            // strings, which handleCreateOrderSuccess writes after an order, are skipped.
            localStorageService.getCompanyAddressId()?.let {
                if (it.isNotEmpty()) {
                    state.companyAddressId = it
                }
            }

            localStorageService.getCurrentCompanyAddressId()?.let {
                if (it.isNotEmpty()) {
                    state.companyAddressId = it
                }
            }

            // Table and room numbers are restored only when non-empty; both are cleared to ""
            // after a successful order.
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

            // Leaves before currency, timezone and the profile are loaded, so nothing renders.
            if (CheckoutHelper.isCheckoutInfoInvalid(info)) {
                showInfoPopup.value = true
                return@launch
            }

            // Stored for the details view state only.
            checkoutInteractor.checkIfCartHasWeightItems().let {
                state.shouldShowWeightItemPopup = it
            }

            // These must be set before the first action dispatched below, because each action
            // renders and the renderers read currency and timezone.
            currency = currencyHelper.getCurrencyPair()
            currencyCode = localStorageService.getCurrencyToken()
            timezone = localStorageService.getTimezone()
            minCashbackAmount = localStorageService.getMinCashbackChargeAmount()
            maxCashbackAmount = localStorageService.getMaxCashbackChargeAmount()
            maxCashbackPercent = localStorageService.getMaxCashbackChargePercent()
            isCashbackAvailable = localStorageService.getIsCashbackAvailable()
            isAuth = localStorageService.isUserLoggedIn()

            // Destructures the profile and the phone mask; both go into ActionProfile.
            val (profile, profileData) = userRepository.getProfileInfo()

            // Saved checkout choices, which may be null.
            val compatibilityObject = checkoutInteractor.getCheckoutObject()

            // Runs before ActionCheckoutInfo so the home-delivery address is known when company
            // addresses and the first render are worked out.
            setupStateWithUserAddress()

            // Order matters. The info action filters types and picks defaults, the profile action
            // may restore the profile's payment type, and the saved checkout object is applied
            // last so its still-valid choices win. Each dispatch renders, and checkPrices then
            // refetches with the final state.
            modifyState(CheckoutStateAction.ActionCheckoutInfo(info))
            modifyState(CheckoutStateAction.ActionProfile(profile, profileData))
            compatibilityObject?.let {
                modifyState(CheckoutStateAction.ActionCheckoutObject(compatibilityObject))
            }
            checkPrices()
            fillFields()
        } catch (e: Exception) {
            // Any failure in the steps above, including parsing errors, ends with the info popup.
            Log.d("MA", e.localizedMessage)
            showInfoPopup.value = true
        }
    }

    /**
     * Null fields of the saved address keep whatever state already holds.
     */
    private suspend fun setupStateWithUserAddress() {
        val savedAddress = addressRepository.savedUserAddress() ?: return
        state.userAddress = savedAddress
        savedAddress.flat?.let { state.flat = it }
        savedAddress.stage?.let { state.stage = it }
        savedAddress.note?.let { state.addressNote = it }
    }

    /**
     * Any error is swallowed and the previous prices stay. Timings are refetched only when an
     * appearance entry "deliveryTimeTypes" has showDeliveryTime true, so without an appearance
     * config the made-in-time informer is never filled.
     */
    private fun checkPrices() {
        checkPricesJob?.cancel()
        checkPricesJob = launch {
            try {
                val newPrices = checkoutInteractor.checkPrices(state)
                modifyState(CheckoutStateAction.ActionPrices(newPrices))
            } catch (_: Exception) {}
        }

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

    /**
     * Keeps the stored day when it is still offered, and keeps the time only if that day still
     * contains it, otherwise taking the day's first time. If the day is no longer offered, it
     * jumps to the first day. Example for "slots": days [D1, D2] and a stored day D3 give D1 and
     * the start of D1's first slot. No render happens here; callers render.
     */
    private fun updateDayAndTimeInState() {
        val types = CheckoutHelper.getTimesForGetting(state.deliveryTimeType, state.deliveryType, info)
        if (state.deliveryTimeType == "slots") {
            val typesList = types as List<CheckoutDeliverySchedule>
            val index = typesList.indexOfFirst { it.date == state.dayForDelivery }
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
                // When the first day has no times, the second day is used instead if there is one;
                // with a single day that has no times, day and time stay as they were.
                val day = typesList.firstOrNull()?.date
                val time = typesList.firstOrNull()?.times?.firstOrNull()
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
     * Only CheckoutValidateException is handled: its errors are published, and each MIN_TIP_VALUE
     * error formats the tip alert. The first error for any other field ends the coroutine after
     * errorsList is already set, so MIN_TIP_VALUE errors listed after it produce no alert. Other
     * exception types end the chain with no visible change.
     */
    private fun validateFields(type: String, createOrderAfterSuccess: Boolean = false): Job = launch {
        try {
            checkoutInteractor.validateState(state)
            handleValidateStateSuccess(type, createOrderAfterSuccess)
        } catch (e: Exception) {
            when (e) {
                is CheckoutValidateException -> {
                    errorsList.value = e.validateErrorList
                    e.validateErrorList.forEach {
                        when (it.field) {
                            CheckoutErrorModel.Field.MIN_TIP_VALUE -> {
                                // Without a tip type the error is skipped; a tip type other than
                                // "percent" or "amount" leaves the alert unchanged.
                                if (state.tipType == null) return@forEach
                                when (state.tipType) {
                                    "percent" -> minTipsAmountAlertValue.value = "${state.minTipValue}%"
                                    "amount" -> minTipsAmountAlertValue.value =
                                        getPriceString(context.resources, currency, state.minTipValue.toDouble().getPrice())
                                }
                            }

                            else -> return@launch
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the "delivery-unavailable" type continues to order creation; every other type stops
     * after prices and popups are applied.
     */
    private fun handleValidateStateSuccess(type: String, createOrderAfterSuccess: Boolean) {
        if (type != "delivery-unavailable") validatePrices(type) else validatePrices(type, true)
    }

    /**
     * The order is created only when the stored profile exists, has the same phone as the form and
     * is marked confirmed. Otherwise the phone pair is published and the chain ends here.
     */
    private fun resolveCreatingOrder(): Job {
        return launch {
                val profile = userRepository.getProfile()
                if (profile == null || profile.phone != state.phone || profile.confirmPhoneNumber != true) {
                    confirmPhone.value = null
                    confirmPhone.value = state.phone to state.maskedPhone
                    return@launch
                }
            // Leaves an animation that is already running as it is, then waits 1.5 s before
            // creating the order.
            if (!startCheckoutButtonAnimation.value) {
                startCheckoutButtonAnimation.value = true
            }
            delay(1500)
                createOrder()
        }
    }

    /**
     * A newer call cancels the pending one. The CancellationException catch keeps that
     * cancellation from turning into an Error view state, since coroutine cancellation on the JVM
     * uses this same exception class. Other failures replace the view with ViewState.Error.
     */
    private fun validatePrices(type: String, createOrderAfterSuccess: Boolean = false) {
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

    /**
     * Prices are applied first, which renders and may itself publish the first general popup.
     * Order creation proceeds in every branch, so a popup never blocks it.
     */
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

        // Example: for type "general", once the general popup has been shown (earlier or by the
        // price step just above), the popup goes through modifyPopupData. A popup of any other
        // matching type is published unchanged.
        val popup = data.popups.firstOrNull { it.type == type }
        if (popup == null || shouldShowGeneralAlert(type)) {
            if (popup != null) {
                modifyPopupData(type, popup)
            }
            processNext.invoke()
        } else {
            popupData.value = popup
            processNext.invoke()
        }
    }

    /**
     * acceptButtonShow is kept from the popup only for type "general" and is false otherwise; the
     * fourth field is replaced with an empty string.
     */
    private fun modifyPopupData(
        type: String,
        popup: CheckoutPopupData
    ) {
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

    /**
     * True only for "general", and only once a general popup has been shown.
     */
    private fun shouldShowGeneralAlert(type: String): Boolean {
        return type == "general" && state.isGeneralPopupShown
    }

    /**
     * Change analytics are logged only when a change amount was entered. Whether creation succeeds
     * or fails, the finally block saves the profile with the form's name, phone, the positional
     * true and the payment type, so the next resolveCreatingOrder compares against this phone. A
     * failure stops the button animation and sets the Error view state.
     */
    private fun createOrder(): Job {
        return launch {
            try {
                if (state.change.isNotEmpty()) {
                    val needChangeBundle = bundleOf(
                        "value" to getChangeText()
                    )
                    analyticsManager.logEvent(
                        AnalyticEvent.SubmitNeedChange,
                        needChangeBundle
                    )
                }
                val data = checkoutInteractor.createOrder(state, getChangeText())
                localStorageService.getCurrencyToken()
                handleCreateOrderSuccess(data)
            } catch (error: Exception) {
                startCheckoutButtonAnimation.value = false
                viewState.value = ViewState.Error(error)
            } finally {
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

    /**
     * Launched as its own coroutine. The values written here ("" and -1) are exactly the ones
     * getCheckoutInfo skips, so company address, delivery type, table and room no longer override
     * the next checkout. The form's flat, stage and note are written back into the saved address.
     */
    private fun handleCreateOrderSuccess(data: CreateOrderResponse) = launch {
        orderId = data.id
        shouldSaveStateWhenLeavingScreen = false
        localStorageService.setIsRecommendedShown(false)
        localStorageService.setCompanyAddressId("")
        localStorageService.setDeliveryType(-1)
        localStorageService.setRoomNumber("")
        localStorageService.setTableNumber("")

        state.userAddress?.note = state.addressNote
        state.userAddress?.stage = state.stage
        state.userAddress?.flat = state.flat
        state.userAddress?.let { addressRepository.saveUserAddress(it) }

        // With online payment and a stored pusher config, the result comes later through the
        // socket callbacks and the polling they start. In every other case the order id is
        // published at once with no payment data.
        if (state.paymentType == 2) {
            val pusherIntegrationJson = localStorageService.getPusherIntegration()
            if (!pusherIntegrationJson.isBlank()) {
                val pusherIntegration = Gson().fromJson(pusherIntegrationJson, PusherIntegration::class.java)
                socketManager.setEventListener(this@CheckoutViewModel)
                socketManager.connect(pusherIntegration.key, pusherIntegration.cluster, data.id)
                return@launch
            }
        }

        orderResponseData.value = Pair(orderId, null)
    }

    /**
     * Setting null right after the data means a later push with equal data still counts as a
     * change, since StateFlow ignores a value equal to the current one. The field order is
     * positional and must match the FieldsData constructor.
     */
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
        this.fieldsData.value = null
    }

    /**
     * Every action ends in renderViewState, so a handler that dispatches several actions renders
     * several times. Actions for address, delivery type, tips, timings, prices, profile and saved
     * checkout data go to the typed overloads below.
     */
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
                state.isPromocodeApplied = false
                state.promocode = ""
            }

            is CheckoutStateAction.ActionApplyCashback -> state.paidByCashbackAmount = action.amount
            is CheckoutStateAction.ActionUndoCashback -> state.paidByCashbackAmount = 0.0

             is CheckoutStateAction.ActionCheckoutObject -> modifyState(action.checkoutObject)

            is CheckoutStateAction.ActionResetGeneralPopupShowing -> state.isGeneralPopupShown = false
            is CheckoutStateAction.ActionFlatAndStage -> modifyState(action.userAddress.flat, action.userAddress.stage, action.userAddress.note)
        }
        renderViewState()
    }

    // Applies the appearance settings to the checkout info and keeps the selections in the state valid.
    private fun modifyState(checkoutInfo: CheckoutInfo) {
        // Filter delivery types by enabled appearance
        var deliveryTypes = mutableListOf<CheckoutDeliveryType>()
        // A config without a "delivery" entry keeps all delivery types. With one, only types whose
        // entry has status 1 stay, each takes that entry's priority, and the list is sorted
        // highest priority first. Example: entries for type 1 with priority 1, type 2 with
        // priority 5 and type 3 with status 0 turn [1, 2, 3] into [2, 1].
        if(appearance.isNotEmpty()){
            val deliveryTypeAppearance = appearance.firstOrNull { it.type == "delivery" }
            deliveryTypeAppearance?.data?.deliveryTypes?.let { appearanceTypes ->
                checkoutInfo.deliveryTypes.forEach { deliveryType ->
                    val enabledTypes = appearanceTypes.filter { it.status == 1 }.map { it.type }
                    if (enabledTypes.contains(deliveryType.type)) {
                        // The priority is written onto the objects inside info, so it persists
                        // beyond this call.
                        deliveryType.priority = appearanceTypes.first { it.type == deliveryType.type }.priority
                        deliveryTypes.add(deliveryType)
                    }
                }
                if(deliveryTypes.size>1) deliveryTypes.sortByDescending { it.priority }
            } ?: run {
                deliveryTypes = checkoutInfo.deliveryTypes.toMutableList()
            }
        } else {
            deliveryTypes = checkoutInfo.deliveryTypes.toMutableList()
        }

        // When payments depend on delivery type, a delivery type stays only if it appears in at
        // least one payment list. Example: forCash [1], forOnline [1, 4] and forTerminal null keep
        // types 1 and 4.
        if (checkoutInfo.paymentsByDeliveryTypes.customDeliveryTypes) {
            val allowedDeliveryTypes = arrayListOf<Int>()
            allowedDeliveryTypes.addAll(checkoutInfo.paymentsByDeliveryTypes.forCash ?: emptyList())
            allowedDeliveryTypes.addAll(checkoutInfo.paymentsByDeliveryTypes.forOnline ?: emptyList())
            allowedDeliveryTypes.addAll(checkoutInfo.paymentsByDeliveryTypes.forTerminal ?: emptyList())
            deliveryTypes = deliveryTypes.filter {
                allowedDeliveryTypes.distinct().toMutableList().contains(it.type)
            }.toMutableList()
        }
        // An empty result keeps the old delivery type in state rather than clearing it.
        if (deliveryTypes.firstOrNull { it.type == state.deliveryType } == null) {
            state.deliveryType = deliveryTypes.firstOrNull()?.type ?: state.deliveryType
        }
        // Writes the filtered list back into info, so every later reader sees only the offered
        // types.
        checkoutInfo.deliveryTypes = deliveryTypes

        // Handle company address
        if (CheckoutHelper.isDeliveryTypeKindOfToHome(state.deliveryType)) {
            if(!isMulticatalogEnabled) state.companyAddressId = null
        } else {
            if (state.companyAddressId.isNullOrEmpty()) {
                state.companyAddressId = CheckoutHelper.getCompanyAddresses(state.deliveryType, checkoutInfo.nonDeliveryCompanyAddressesData).firstOrNull()?.id
            } else {
                val companyAddresses = CheckoutHelper.getCompanyAddresses(state.deliveryType, checkoutInfo.nonDeliveryCompanyAddressesData)
                if (!companyAddresses.map { it.id }.contains(state.companyAddressId)) {
                    state.companyAddressId = companyAddresses.firstOrNull()?.id
                }
            }
        }

        // Handle payment types
        if (checkoutInfo.paymentsByDeliveryTypes.customDeliveryTypes) {
            // The list is rebuilt in cash, online, terminal order, and the choice is reset to its
            // first entry, or -1 when none is allowed. Example: delivery type 4 listed only in
            // forOnline gives [online] and paymentType 2.
            state.paymentTypes = ArrayList()
            if (checkoutInfo.paymentsByDeliveryTypes.forCash?.contains(state.deliveryType) == true) {
                val paymentType = checkoutInfo.paymentTypes.firstOrNull { it.type == 1 }
                paymentType?.let { state.paymentTypes.add(it) }
            }
            if (checkoutInfo.paymentsByDeliveryTypes.forOnline?.contains(state.deliveryType) == true) {
                val paymentType = checkoutInfo.paymentTypes.firstOrNull { it.type == 2 }
                paymentType?.let { state.paymentTypes.add(it) }
            }
            if (checkoutInfo.paymentsByDeliveryTypes.forTerminal?.contains(state.deliveryType) == true) {
                val paymentType = checkoutInfo.paymentTypes.firstOrNull { it.type == 3 }
                paymentType?.let { state.paymentTypes.add(it) }
            }
            state.paymentType = state.paymentTypes.firstOrNull()?.type ?: -1
        }

        // Filter payment types by enabled appearance
        var paymentTypes = mutableListOf<PaymentType>()
        // Same appearance filtering as for delivery types, using the "payments" entry and the
        // general payment list from info.
        if(appearance.isNotEmpty()) {
            val paymentTypeAppearance = appearance.firstOrNull { it.type == "payments" }
            paymentTypeAppearance?.data?.paymentTypes?.let { appearanceTypes ->
                checkoutInfo.paymentTypes.forEach { paymentType ->
                    val enabledTypes = appearanceTypes.filter { it.status == 1 }.map { it.type }
                    if (enabledTypes.contains(paymentType.type)) {
                        paymentType.priority = appearanceTypes.first { it.type == paymentType.type }.priority
                        paymentTypes.add(paymentType)
                    }
                }
                if(paymentTypes.size>1) paymentTypes.sortByDescending { it.priority }
            } ?: run {
                paymentTypes = checkoutInfo.paymentTypes.toMutableList()
            }
        } else {
            paymentTypes = checkoutInfo.paymentTypes.toMutableList()
        }
        // When the choice is -1 or not visible, the first visible type from the general list is
        // chosen; an empty list keeps the old value.
        if (paymentTypes.firstOrNull { it.type == state.paymentType } == null) {
            state.paymentType = paymentTypes.firstOrNull()?.type ?: state.paymentType
        }
        checkoutInfo.paymentTypes = paymentTypes

        // Filter delivery time types by enabled appearance
        var deliveryTimeTypes = mutableListOf<DeliveryTimeType>()
        // Same appearance filtering for delivery time types, using the "deliveryTimeTypes" entry.
        if(appearance.isNotEmpty()) {
            val deliveryTimeTypeAppearance = appearance.firstOrNull { it.type == "deliveryTimeTypes" }
            deliveryTimeTypeAppearance?.data?.deliveryTimeTypes?.let { appearanceTypes ->
                checkoutInfo.deliveryTimeTypes.forEach { deliveryTimeType ->
                    val enabledTypes = appearanceTypes.filter { it.status == 1 }.map { it.type }
                    if (enabledTypes.contains(deliveryTimeType.type)) {
                        deliveryTimeType.priority = appearanceTypes.first { it.type == deliveryTimeType.type }.priority
                        deliveryTimeTypes.add(deliveryTimeType)
                    }
                }
                if(deliveryTimeTypes.size>1) deliveryTimeTypes.sortByDescending { it.priority }
            } ?: run {
                deliveryTimeTypes = checkoutInfo.deliveryTimeTypes.toMutableList()
            }
        } else {
            deliveryTimeTypes = checkoutInfo.deliveryTimeTypes.toMutableList()
        }
        checkoutInfo.deliveryTimeTypes = deliveryTimeTypes
        // Only when the chosen time type is no longer offered does it switch to the first offered
        // one and recompute day and time; an empty list leaves state as it is.
        if(deliveryTimeTypes.isNotEmpty()){
            if (deliveryTimeTypes.firstOrNull { it.type == state.deliveryTimeType } == null) {
                state.deliveryTimeType = deliveryTimeTypes.firstOrNull()?.type ?: state.deliveryTimeType
                updateDayAndTimeInState()
            }
        }

        if(appearance.isNotEmpty()) {
            val userInfoAppearance = appearance.firstOrNull { it.type == "userInfo" }
            // The configured default overrides any earlier value, and a saved checkout object,
            // when present, overrides it again.
            userInfoAppearance?.data?.orderConfirmationCallButtonDefaultValue?.let {
                state.doNotCallForConfirmation = it
            }
        }

        // Handle tips
        checkoutInfo.tipsSettings?.let { tipsSettings ->
            val tipTypes = getTipTypes(tipsSettings) ?: return

            // tipTypes is null when tips are off, and that return exits modifyState itself; tips
            // are the last section, so nothing after it is skipped. A tip type that is still
            // offered is kept; otherwise the preselected one is used, which is the first entry in
            // every list getTipTypes builds.
            if (tipTypes.firstOrNull { it.type == (state.tipType ?: "")} == null) {
                state.tipType = tipTypes.firstOrNull { it.isSelected }?.type
            }

            val tipValues: List<TipValue> = getTipValues(tipsSettings, state.tipType ?: tipTypes.first().type)

            // Status 10 preselects nothing, so a missing value becomes null; status 20 falls back
            // to the middle preset. A custom value then clears the preset.
            if (tipValues.firstOrNull { it.value == state.selectedTipValue} == null) {
                state.selectedTipValue = tipValues.firstOrNull { it.isSelected }?.value
            }
            if (!state.customTipValue.isNullOrEmpty()) state.selectedTipValue = null
            updateTipsPrice()
        }
    }

    /**
     * Changing type always drops the custom value; statuses other than 10 and 20 leave the preset
     * untouched.
     */
    private fun modifyState(tipType: String) {
        state.tipType = tipType
        state.customTipValue = null
        val tipsSettings = info.tipsSettings!!
        // Tips status: 10 clears the selected value, 20 takes the preselected one
        when (tipsSettings.status) {
            10 -> state.selectedTipValue = null
            20 -> state.selectedTipValue = getTipValues(tipsSettings, tipType).find { it.isSelected }?.value
        }
    }

    /**
     * Example: a totalPrice of 100 with a commission of 3 gives 103 when paymentType is 2 and 100
     * otherwise. commisionAmount is null unless paymentType is 2, while the commission text is
     * always copied.
     */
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
        state.isPromocodeApplied = prices.isPromocodeApplied

        state.totalTaxesAmount = prices.totalTaxesAmount
        state.tipsAmount = prices.tipsAmount
        state.commisionAmount = prices.paymentCommission?.amount.takeIf { state.paymentType == 2 }
        state.commisionText = prices.paymentCommission?.text

        // Discounts are keyed by delivery type as a string, and a type missing from the map gets
        // 0. apply edits the same objects, so the map call only reassigns the same items.
        prices.deliveryTypeDiscounts?.let { discounts ->
            info.deliveryTypes = info.deliveryTypes.map { type ->
                type.apply {
                    deliveryTypeDiscount = discounts[type.type.toString()] ?: 0
                }
            }
        }

        // Runs once per shown flag: the first non-empty popup list publishes its "general" popup
        // (or null if none is general) and marks the general popup as shown.
        if(!state.isGeneralPopupShown && prices.popups.isNotEmpty()) {
            popupData.value = prices.popups.find { it.type == "general" }
            state.isGeneralPopupShown = true
        }

        // When this runs inside checkPricesJob, checkPrices cancels that same job, but
        // cancellation only takes effect at the next suspension point, so the flag is still reset
        // here and one refetch follows.
        if (state.shouldReloadPrices) {
            checkPrices()
            state.shouldReloadPrices = false
        }

    }

    /**
     * Runs in its own coroutine and does not render. The note falls back to "", and a null address
     * is stored without saving anything.
     */
    private fun modifyState(address: UserAddress?) = launch {
        state.userAddress = address
        state.addressNote = address?.note ?: ""
        address?.let {
            addressRepository.saveUserAddress(it)
        }
    }

    /**
     * The type is persisted in its own coroutine, and getCheckoutInfo reads it back without an
     * appearance config unless it is -1. Takeaway types take the first company address (or null if
     * there is none); other types clear it unless multicatalog is on. Day and time are recomputed
     * last because the offered schedules are looked up by delivery type.
     */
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
            state.paymentTypes = arrayListOf()
            // Same rebuild as in modifyState(checkoutInfo), matched against the given type.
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

        updateDayAndTimeInState()
    }

    private fun saveDeliveryTypeToLocalStorage(deliveryType: Int) = launch {
        localStorageService.setDeliveryType(deliveryType)
    }

    /**
     * Choosing the current day again keeps the time. A new day takes the first entry of timeSlots:
     * an Int for delivery-time lists, or the start of a CheckoutDeliveryScheduleTime for slots.
     * With an empty list, any finds no Int and the null first element is cast, so the time becomes
     * null.
     */
    private fun modifyState(day: Int, timeSlots: List<Any>) {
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

    /**
     * Only "asap" shows an informer: takeaway types use the non-delivery informer and all other
     * types the delivery one.
     */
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

    /**
     * A null profile empties name and phone. The profile's payment type is restored only if info
     * still offers it, which after ActionCheckoutInfo means the filtered list.
     */
    private fun modifyState(data: Profile?, phoneMask: String) {
        state.username = data?.name ?: ""
        state.phone = data?.phone ?: ""
        state.phoneMask = phoneMask
        data?.let {
            info.paymentTypes.find { status -> status.type == data.paymentType }?.let {
                state.paymentType = data.paymentType
            }
        }
    }

    // Copies incoming checkout data into the view state: delivery, payment, time slots,
    // contact details, address fields and tips.
    private fun modifyState(checkoutObject: CheckoutObject) {
        // The saved delivery type, company address and payment type are each applied only if the
        // freshly loaded info still offers them.
        checkoutObject.deliveryType?.let { deliveryType ->
            if (info.deliveryTypes.find { it.type == deliveryType } != null) state.deliveryType = deliveryType
        }

        // Payments are rebuilt for the possibly restored delivery type before the saved payment
        // type is checked.
        if (info.paymentsByDeliveryTypes.customDeliveryTypes == true) {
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
           state.paymentType = state.paymentTypes.firstOrNull()?.type ?: -1
        }

        checkoutObject.companyAddressId?.takeIf { it.isNotEmpty() }?.let { companyAddressId ->
            if (CheckoutHelper.getCompanyAddresses(state.deliveryType, info.nonDeliveryCompanyAddressesData).find {
                it.id == companyAddressId
            } != null) state.companyAddressId = companyAddressId
        }

        // Checked against info.paymentTypes rather than the per-delivery list built above, so a
        // saved type allowed in general replaces that pick.
        checkoutObject.paymentType?.let { paymentType ->
            if (info.paymentTypes.find { it.type == paymentType } != null) state.paymentType = paymentType
        }

        // A saved time type that differs from the state's is replaced by the state's, so only
        // "asap" on both sides turns on "asap". Otherwise, when both a saved day and a saved time
        // exist, "onTime" is preferred over "slots" if info offers it; when info offers neither,
        // the current type is kept and its list is read as non-slot times. The day is restored
        // only if it is still listed, and the time only if that day contains it.
        if (checkoutObject.deliveryTimeType != null && checkoutObject.deliveryTimeType != state.deliveryTimeType) {
            checkoutObject.deliveryTimeType = state.deliveryTimeType
        }
        if (checkoutObject.deliveryTimeType == "asap") {
            state.deliveryTimeType = "asap"
        } else {
            checkoutObject.dayForDelivery?.let { dayForDelivery ->
                checkoutObject.timeForDelivery?.let { timeForDelivery ->
                    if (info.deliveryTimeTypes.find {
                        it.type == "onTime"
                    } != null) {
                        state.deliveryTimeType = "onTime"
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

        // Name and phone fill only empty fields, so the profile wins. Comment, change, table, room
        // and promo code override when non-empty, and a people quantity of 0 is ignored.
        checkoutObject.username?.let { if (it.isNotEmpty() && state.username.isEmpty()) state.username = it }
        checkoutObject.phoneNumber?.let { if (it.isNotEmpty() && state.phone.isEmpty()) state.phone = it }
        checkoutObject.comment?.takeIf { it.isNotEmpty() }?.let { state.note= it }
        // Always overwritten, including the appearance default set earlier.
        state.doNotCallForConfirmation = checkoutObject.doNotCallForConfirmations
        checkoutObject.change?.takeIf { it.isNotEmpty() }?.let { state.change = it }
        checkoutObject.peopleQty?.takeIf { it != 0 }?.let { state.peopleCount = it.toString() }
        checkoutObject.tableNumber?.takeIf { it.isNotEmpty() }?.let { state.tableNumber = it }
        checkoutObject.roomNumber?.takeIf { it.isNotEmpty() }?.let { state.roomNumber = it }
        checkoutObject.promocode?.takeIf { it.isNotEmpty() }?.let { state.promocode = it }
        // Always overwritten; a missing saved amount means 0.0.
        state.paidByCashbackAmount = checkoutObject.paidByCashbackAmount?.toDouble() ?: 0.0
        // The saved flat and stage apply only when the saved address has none.
        checkoutObject.addressFlat?.let {
            if (state.userAddress?.flat.isNullOrEmpty()) {
                state.flat = it
            }
        }
        checkoutObject.addressStage?.let {
            if (state.userAddress?.stage.isNullOrEmpty()) {
                state.stage = it
            }
        }
        // The note always comes from the saved address, or is "" without one.
        state.addressNote = state.userAddress?.note.orEmpty()

        // Saved tip choices are applied without checking the current tip settings; -1 and empty
        // values are skipped.
        checkoutObject.tipType?.takeIf { it.isNotEmpty() }?.let { state.tipType = it }
        checkoutObject.selectedTipValue?.takeIf { it != -1 }?.let { state.selectedTipValue = it }
        checkoutObject.customTipValue?.takeIf { it.isNotEmpty() }?.let { state.customTipValue = it }
        updateTipsPrice()
    }

    /**
     * Null, empty or blank values become ""; for example, "  " clears the flat.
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

    /**
     * The tips state is built first because it writes state.isTipsRequired, state.minTipValue and
     * state.tipsAmount, and the prices view state built after it reads state.tipsAmount. Rendering
     * requires info, currency and timezone to be set.
     */
    private fun renderViewState(): Job = launch {
        val tipsState = generateTipsState()
        val viewState = CheckoutViewState(
            generateDeliveryViewState(),
            generateUserViewState(),
            generateDeliveryTimeViewState(),
            generateCashbackViewState(),
            generatePaymentViewState(),
            generatePricesViewState(),
            generateDetailsViewState(),
            tipsState
        )
        this@CheckoutViewModel.viewState.value = ViewState.Data(viewState)
    }

    private fun generateDeliveryViewState(): DeliveryViewState {
        // Falls back to state.deliveryType when info no longer lists it.
        val selectedType = info.deliveryTypes.firstOrNull { it.type == state.deliveryType }?.type ?: state.deliveryType
        val selectedAddress = state.userAddress
        var selectedAddressName = ""
        var showAddress = true

        // Home delivery with an address shows its title, or street and house when the title is
        // empty. Otherwise the company addresses for the type are used, and the address row is
        // shown only when more than one is available.
        if (CheckoutHelper.isDeliveryTypeKindOfToHome(selectedType) && selectedAddress != null) {
            val name = selectedAddress.title
            if (name.isNullOrEmpty()) {
                selectedAddressName = getAddressFormattedName(
                    LanguageHelper.setResources(context),
                    selectedAddress.street,
                    selectedAddress.house
                )
            } else {
                selectedAddressName = name
            }
        } else {
            val addresses = CheckoutHelper.getCompanyAddresses(selectedType, info.nonDeliveryCompanyAddressesData)
            showAddress = addresses.size > 1
            selectedAddressName =
                addresses.firstOrNull {
                    it.id == state.companyAddressId
                }?.address ?: ""
        }

        var selectedInfo: Any? = null
        val addresses: ArrayList<Any> = arrayListOf()
        val isUserAddresses: Boolean

        // For home delivery the selected address is put first when info.userAddresses lacks it, so
        // the index found below is never -1. In the company branch the index is -1 when the
        // selected id is not among the addresses.
        if (CheckoutHelper.isDeliveryTypeKindOfToHome(selectedType) && selectedAddress != null) {
            addresses.addAll(info.userAddresses)
            selectedInfo = addresses.find { it is UserAddress && it.id == selectedAddress.id}
            if (selectedInfo == null) {
                addresses.add(0, selectedAddress)
            }
            selectedInfo = addresses.indexOfFirst { it is UserAddress && it.id == selectedAddress.id }
            isUserAddresses = true
        } else {
            addresses.addAll(CheckoutHelper.getCompanyAddresses(selectedType, info.nonDeliveryCompanyAddressesData))
            isUserAddresses = false

            selectedInfo = addresses.indexOfFirst { it is CheckoutCompanyAddress && it.id == state.companyAddressId }
        }

        // Only delivery types enabled in the "delivery" appearance are shown, ordered by its priority
        var deliveryTypes = mutableListOf<CheckoutDeliveryType>()
        if (appearance.isNotEmpty()) {
            val appearance = appearance.firstOrNull { it.type == "delivery" }
            val appearanceData = appearance?.data
            val data = appearanceData?.deliveryTypes
            if (appearance != null && appearanceData != null && data != null) {
                info.deliveryTypes.forEach { deliveryType ->

                    val activeTypes = data.filter { it.status == 1 }.map { it.type }
                    if (activeTypes.contains(deliveryType.type)) {
                        data.first { it.type == deliveryType.type }.let {
                            deliveryType.priority = it.priority
                        }
                        deliveryTypes.add(deliveryType)
                    }
                }
                if (deliveryTypes.size > 1) deliveryTypes.sortByDescending { it.priority }
            } else {
                deliveryTypes = info.deliveryTypes.toMutableList()
            }
        } else {
            deliveryTypes = info.deliveryTypes.toMutableList()
        }

        val filtersList = listOf(FiltersCompositeModel(deliveryTypes.map { DeliveryTypeModel(it, selectedType) }))

        // True when there is no saved address or when it lacks a flat or a stage.
        val showDoorNotificationSensor = state.userAddress?.flat.isNullOrEmpty() || state.userAddress?.stage.isNullOrEmpty()

        val freeDeliveryHintTest = abTests.firstOrNull { it.testKey == "shouldShowFreeDeliveryHintOnCheckout" }
        val isFreeDeliveryHintAvailable = FirebaseRemoteConfig.getInstance().getBoolean("shouldShowFreeDeliveryHintOnCheckout")

        // Example: a threshold of 500 and a cart price of 320 give a hint with 180 left. A price
        // of 0 gives a gap of 500, which is not below the threshold, so no hint; a price of 600
        // gives a negative gap and no hint. The hint also needs the A/B test key and the remote
        // flag, and it is hidden when delivery is already free for a non-zero price.
        val needShowBottomAddressHint = minDeliveryPrice?.let { minDeliveryPrice ->
            ((minDeliveryPrice - state.price).takeIf { it > 0 && minDeliveryPrice > it })?.let {
                MinDeliveryHintModel(minDeliveryPrice, state.price, it, currency)
            }
        }.takeIf {
            freeDeliveryHintTest != null && isFreeDeliveryHintAvailable
                    && !(state.price > 0 && state.deliveryPrice == 0.0)
        }

        return DeliveryViewState(
            selectedType,
            filtersList,
            selectedAddressName,
            showAddress,
            addresses,
            isUserAddresses,
            selectedInfo as Int,
            showDoorNotificationSensor,
            needShowBottomAddressHint
        )
    }

    private fun generateDeliveryTimeViewState(): DeliveryTimeViewState {
        val availableTypes = mutableListOf<DeliveryTimeType>()
        // Without appearance config, or without a deliveryTimeTypes entry, every type from
        // info is offered. With config, a type is offered only if it has status 1.
        if (appearance.isNotEmpty()) {
            val deliveryTimesAppearance =
                appearance.firstOrNull { it.type == "deliveryTimeTypes" }
            deliveryTimesAppearance?.data?.let {
                it.deliveryTimeTypes?.let { types ->
                    info.deliveryTimeTypes.forEach { timeType ->
                        if (types.filter { it.status == 1 }.map { it.type }
                                .contains(timeType.type)) {
                            // This writes the appearance priority onto the shared object from
                            // info, so the change lasts beyond this call. first() cannot
                            // throw here because contains() has just matched the same type.
                            timeType.priority =
                                types.first { it.type == timeType.type }.priority
                            availableTypes.add(timeType)
                        }
                    }
                    // Only the appearance path is re-sorted, highest priority first. The fallbacks
                    // keep the order info gives.
                    availableTypes.sortByDescending { it.priority }
                } ?: availableTypes.addAll(info.deliveryTimeTypes)
            } ?: availableTypes.addAll(info.deliveryTimeTypes)
        } else {
            availableTypes.addAll(info.deliveryTimeTypes)
        }
        // Also kept in the public deliveryTimeModels field.
        deliveryTimeModels = availableTypes.map {
            DeliveryTimeModel(
                deliveryTimeType = it, activeDeliveryTimetype = state.deliveryTimeType
            )
        }
        // Dates are Unix seconds, multiplied by 1000 for Timestamp; with no selected day the text
        // is empty.
        val selectedDay = state.dayForDelivery?.toInt()?.let {
            dateToString(
                Timestamp(it * 1000L),
                if (dateFormatType == "US") "MMMM d"
                else "d MMMM",
                timezone
            )
        }.orEmpty()
        val selectedTime = CheckoutHelper.getTimeText(
            time = state.timeForDelivery,
            currentDeliveryTimeType = state.deliveryTimeType,
            currentDeliveryType = state.deliveryType,
            dayForDelivery = state.dayForDelivery,
            info = info,
            timezone = timezone,
            dateFormatType = dateFormatType
        )
        val days =
            CheckoutHelper.getTimesForGetting(
                state.deliveryTimeType,
                state.deliveryType,
                info
            )
        // The list types differ per mode, so each branch casts and calls the matching
        // getTimeTitles overload; an unmatched day or time falls back to index 0.
        if (state.deliveryTimeType == "slots") {
            val selectedDayPosition =
                (days as List<CheckoutDeliverySchedule>).indexOfFirst { it.date == state.dayForDelivery }
            val daysText = days.map {
                dateToString(
                    Timestamp(it.date * 1000L),
                    if (dateFormatType == "US") "MMMM d"
                    else "d MMMM",
                    timezone
                )
            }
            val times = CheckoutHelper.getTimes(
                state.deliveryTimeType,
                state.deliveryType,
                state.dayForDelivery,
                info
            ) as List<CheckoutDeliveryScheduleTime>
            val selectedTimePosition =
                times.indexOfFirst { it.start == state.timeForDelivery }
            val timesText = CheckoutHelper.getTimeTitles(
                times,
                timezone,
                dateFormatType
            )
            return DeliveryTimeViewState(
                deliveryTimeTypeModels = listOf(
                    FiltersCompositeModel(
                        deliveryTimeModels
                    )
                ),
                shouldShowDayTimeForDelivery = state.deliveryTimeType == "onTime" ||
                        state.deliveryTimeType == "slots",
                dayForDeliveryText = selectedDay,
                dayIndex = if (selectedDayPosition != -1) selectedDayPosition else 0,
                timeForDeliveryText = selectedTime,
                timeIndex = if (selectedTimePosition != -1) selectedTimePosition else 0,
                dayList = daysText,
                timesList = timesText,
                madeDeliveryTimeInformer = state.madeInTimeInformer
            )
        }
        // Non-slot lists hold plain Int times, compared directly with state.timeForDelivery.
        val selectedDayPosition =
            (days as List<CheckoutDeliveryTime>).indexOfFirst { it.date == state.dayForDelivery }
        val daysText = days.map {
            dateToString(
                Timestamp(it.date * 1000L),
                if (dateFormatType == "US") "MMMM d"
                else "d MMMM",
                timezone
            )
        }
        val times = CheckoutHelper.getTimes(
            state.deliveryTimeType,
            state.deliveryType,
            state.dayForDelivery,
            info
        ) as List<Int>
        val selectedTimePosition = times.indexOfFirst { it == state.timeForDelivery }
        val timesText = CheckoutHelper.getTimeTitles(
            times,
            state.deliveryTimeType,
            timezone,
            dateFormatType
        )
        return DeliveryTimeViewState(
            deliveryTimeTypeModels = listOf(
                FiltersCompositeModel(
                    deliveryTimeModels
                )
            ),
            shouldShowDayTimeForDelivery = state.deliveryTimeType == "onTime" ||
                    state.deliveryTimeType == "slots",
            dayForDeliveryText = selectedDay,
            dayIndex = if (selectedDayPosition != -1) selectedDayPosition else 0,
            timeForDeliveryText = selectedTime,
            timeIndex = if (selectedTimePosition != -1) selectedTimePosition else 0,
            dayList = daysText,
            timesList = timesText,
            madeDeliveryTimeInformer = state.madeInTimeInformer
        )
    }

    private fun generateUserViewState(): UserViewState {
        val currentDeliveryType = info.deliveryTypes.firstOrNull {
            it.type == state.deliveryType
        }
        // Delivery type 3 is always marked as allowing a people count. This mutates the shared
        // info entry before it is read below, so it also applies when type 3 is the current
        // one.
        info.deliveryTypes.firstOrNull { it.type == 3 }?.apply {
            isPeopleCountAvailable = true
        }
        // The people count field follows the current type's flag; a current type that is not
        // listed hides it.
        return UserViewState(
            username = state.username,
            phone = state.phone,
            phoneMask = state.phoneMask,
            shouldShowPeopleCountField = currentDeliveryType?.isPeopleCountAvailable ?: false,
            isPromocodeApplied = state.isPromocodeApplied
        )
    }

    /**
     * Debiting needs a logged-in user whose balance reaches the minimum; for example, a minimum of
     * 50 and a balance of 40 give false.
     */
    private fun generateCashbackViewState(): CashbackViewState {
        return CashbackViewState(
            minCashbackAmount = minCashbackAmount,
            maxCashbackAmount = maxCashbackAmount,
            maxCashbackPercent = maxCashbackPercent,
            totalAmount = state.price,
            paidByCashbackAmount = state.paidByCashbackAmount,
            isCashbackAvailable = isCashbackAvailable,
            isCashbackAvailableToDebit = isAuth && minCashbackAmount <= info.userAvailableCashbackBalance,
            userAvailableCashbackBalance = info.userAvailableCashbackBalance,
            currency = currency
        )
    }

    private fun generatePaymentViewState(): PaymentViewState {
        val availableTypes = mutableListOf<PaymentType>()
        if (appearance.isEmpty()) {
            // When payments depend on delivery type, the list comes from state.paymentTypes
            // instead of the general info list. The appearance fallbacks below always use the
            // general list.
            if (info.paymentsByDeliveryTypes.customDeliveryTypes)
                availableTypes.addAll(state.paymentTypes)
            else
                availableTypes.addAll(info.paymentTypes)
        } else {
            val paymentsAppearance =
                appearance.firstOrNull { it.type == "payments" }
            paymentsAppearance?.data?.let {
                it.paymentTypes?.let { appearancePaymentTypes ->
                    (if (info.paymentsByDeliveryTypes.customDeliveryTypes)
                        state.paymentTypes
                    else
                        info.paymentTypes)
                        .forEach { paymentType ->
                            if (appearancePaymentTypes.filter { it.status == 1 }.map { it.type }
                                    .contains(paymentType.type)) {
                                paymentType.priority =
                                    appearancePaymentTypes.first { it.type == paymentType.type }.priority
                                availableTypes.add(paymentType)
                            }
                        }
                    // Sorted highest priority first only when the "payments" entry has payment
                    // types; the fallbacks keep info order.
                    availableTypes.sortByDescending { it.priority }
                } ?: availableTypes.addAll(info.paymentTypes)
            } ?: availableTypes.addAll(info.paymentTypes)
        }
        val paymentTypeModels = availableTypes.map {
            PaymentTypeModel(
                paymentType = it,
                activePaymentType = state.paymentType
            )
        }
        // Online payment is type 2.
        return PaymentViewState(
            paymentTypeModels = listOf(FiltersCompositeModel(paymentTypeModels)),
            isOnlinePaymentSelected = state.paymentType == 2
        )
    }

    /**
     * Returns null when both option groups are inactive or the status is 0, and an empty list for
     * statuses other than 0, 10 and 20. Statuses 10 and 20 build the same list: the single active
     * kind, or percent then amount when both are active, with the first entry preselected.
     */
    private fun getTipTypes(tipsSettings: TipsSettings): List<TipType>? {
        if (!tipsSettings.percentOptions.active && !tipsSettings.amountOptions.active)
            return null
        val types = mutableListOf<TipType>()
        when (tipsSettings.status) {
            0 -> return null
            10 -> {
                when {
                    tipsSettings.percentOptions.active && !tipsSettings.amountOptions.active -> {
                        types.add(TipType("percent", true))
                    }
                    !tipsSettings.percentOptions.active && tipsSettings.amountOptions.active -> {
                        types.add(TipType("amount", true))
                    }
                    else -> {
                        types.add(TipType("percent", true))
                        types.add(TipType("amount", false))
                    }
                }
            }
            20 -> {
                when {
                    tipsSettings.percentOptions.active && !tipsSettings.amountOptions.active -> {
                        types.add(TipType("percent", true))
                    }
                    !tipsSettings.percentOptions.active && tipsSettings.amountOptions.active -> {
                        types.add(TipType("amount", true))
                    }
                    else -> {
                        types.add(TipType("percent", true))
                        types.add(TipType("amount", false))
                    }
                }
            }
        }
        return types
    }

    /**
     * Builds the presets for the single active kind, or for tipType when both are active; an
     * unknown tipType or status gives an empty list. Status 10 preselects nothing. For status 20
     * the preselected index is floor(size / 2): three values select index 1, and four select index
     * 2.
     */
    private fun getTipValues(tipsSettings: TipsSettings, tipType: String): List<TipValue> {
        var percentValues: List<TipValue> = listOf()
        var amountValues: List<TipValue> = listOf()
        if (!tipsSettings.percentOptions.active && !tipsSettings.amountOptions.active) return emptyList()
        when (tipsSettings.status) {
            10 -> {
                if (tipsSettings.percentOptions.active && !tipsSettings.amountOptions.active) {
                    percentValues = tipsSettings.percentOptions.values.map {
                        TipValue(tipsSettings.status, "percent", it, false)
                    }.toMutableList()
                } else if (!tipsSettings.percentOptions.active && tipsSettings.amountOptions.active) {
                    amountValues = tipsSettings.amountOptions.values.map {
                        TipValue(tipsSettings.status, "amount", it, false)
                    }.toMutableList()
                } else {
                    if (tipType == "percent")
                        percentValues = tipsSettings.percentOptions.values.map {
                            TipValue(tipsSettings.status, "percent", it, false)
                        }.toMutableList()
                    else if (tipType == "amount")
                        amountValues = tipsSettings.amountOptions.values.map {
                            TipValue(tipsSettings.status, "amount", it, false)
                        }.toMutableList()
                }
            }
            // Required tips preselect the middle option
            20 -> {
                if (tipsSettings.percentOptions.active && !tipsSettings.amountOptions.active) {
                    percentValues = tipsSettings.percentOptions.values.mapIndexed { index, i ->
                        TipValue(tipsSettings.status, "percent", i, floor(tipsSettings.percentOptions.values.size / 2.0) == index.toDouble())
                    }.toMutableList()
                } else if (!tipsSettings.percentOptions.active && tipsSettings.amountOptions.active) {
                    amountValues = tipsSettings.amountOptions.values.mapIndexed { index, i ->
                        TipValue(tipsSettings.status, "amount", i, floor(tipsSettings.amountOptions.values.size / 2.0) == index.toDouble())
                    }.toMutableList()
                } else {
                    if (tipType == "percent")
                        percentValues = tipsSettings.percentOptions.values.mapIndexed { index, i ->
                            TipValue(tipsSettings.status, "percent", i, floor(tipsSettings.percentOptions.values.size / 2.0) == index.toDouble())
                        }.toMutableList()
                    else if (tipType == "amount")
                        amountValues = tipsSettings.amountOptions.values.mapIndexed { index, i ->
                            TipValue(tipsSettings.status, "amount", i, floor(tipsSettings.amountOptions.values.size / 2.0) == index.toDouble())
                        }.toMutableList()
                }
            }
            else -> {}
        }
        // At most one of the two lists is filled, so this returns whichever was built.
        return percentValues.ifEmpty { amountValues }
    }

    /**
     * Any tip type other than "percent", including null, uses the amount options.
     */
    private fun getCustomValueAllowed(tipsSettings: TipsSettings, tipType: String?): Boolean {
        return if (tipType == "percent") {
            tipsSettings.percentOptions.customValueAllowed
        } else {
            tipsSettings.amountOptions.customValueAllowed
        }
    }

    /**
     * Returns null when tips are disabled. Otherwise it also records in state whether tips are
     * required (status 20) and the minimum tip, converted with toInt, which validateFields uses
     * for its alert. A missing tip type falls back to the first offered type for the values, the
     * custom-value rule and the minimum.
     */
    private fun generateTipsState(): TipsState? {
        val tipsSettings = info.tipsSettings ?: return null
        if (!tipsSettings.percentOptions.active && !tipsSettings.amountOptions.active) return null
        val tipTypes = getTipTypes(tipsSettings) ?: return null
        state.isTipsRequired = tipsSettings.status == 20
        val tipType = (state.tipType ?: tipTypes.first().type) as String
        val tipValues = getTipValues(tipsSettings, tipType)
        return TipsState(
            tipTypesModels = listOf(
                FiltersCompositeModel(
                    tipTypes.map { TipTypeModel(type = it, selectedType = state.tipType ?: "") }
                )
            ),
            tipValuesModels = listOf(
                FiltersCompositeModel(
                    tipValues.map { TipValueModel(item = it, selectedValue = state.selectedTipValue ?: -1) }
                )
            ),
            description = tipsSettings.description,
            isCustomValueAllowed = getCustomValueAllowed(tipsSettings, state.tipType ?: tipTypes.first().type),
            customTipValue = state.customTipValue,
            tipsAmount = updateTipsPrice(),
            tipsSettings = tipsSettings,
            minTipValue = if ((state.tipType ?: tipTypes.first().type) == "percent") tipsSettings.minAmount.percent else tipsSettings.minAmount.amount
        ).also { state.minTipValue = it.minTipValue.toInt() }
    }

    /**
     * Example with a price of 250 under "percent": a preset of 10 gives 25.0, and with no preset a
     * custom "7.5" gives 18.75 while "abc" gives null. A preset other than -1 wins over a custom
     * value. Under "amount" the preset or custom value is the amount itself.
     */
    private fun updateTipsPrice(): Double? {
        return when (state.tipType) {
            "percent" -> {
                (if (state.selectedTipValue != null && state.selectedTipValue != -1) {
                    state.selectedTipValue!! * state.price / 100
                } else if (state.selectedTipValue == null && !state.customTipValue.isNullOrEmpty()) {
                    state.customTipValue?.toDoubleOrNull()?.times(state.price)?.div(100)
                } else null).also {
                    tipsAmount.value = it
                }
            }
            "amount" -> {
                if (state.selectedTipValue != null && state.selectedTipValue != -1) {
                    state.selectedTipValue?.toDouble()
                } else if (state.selectedTipValue == null && !state.customTipValue.isNullOrEmpty()) {
                    state.customTipValue?.toDoubleOrNull()
                } else null
            }
            else -> null
        }.also {
            state.tipsAmount = it
        }
    }

    private fun generatePricesViewState(): PricesViewState {
        // totalPrice already includes the online commission added in modifyState(prices).
        return PricesViewState(
            checkPrice = state.price,
            deliveryPrice = state.deliveryPrice,
            totalPromoDiscountsAmount = state.totalPromoDiscountsAmount,
            cashbackDiscount = state.paidByCashbackAmount,
            totalPrice = state.totalPrice,
            priceWithoutDiscount = state.baseTotalPrice,
            currency = currency,
            totalTaxesAmount = state.totalTaxesAmount,
            tipsAmount = state.tipsAmount,
            commisionAmount = state.commisionAmount,
            commisionText = state.commisionText
        )
    }

    private fun generateDetailsViewState(): DetailsViewState {
        // shouldShowWeightItemPopup comes from the cart check made during getCheckoutInfo.
        return DetailsViewState(
            note = state.note,
            peopleCount = state.peopleCount,
            flatNumber = state.stage,
            entrance = state.flat,
            roomNumber = state.roomNumber,
            tableNumber = state.tableNumber,
            promocode = state.promocode,
            shouldShowWeightItemPopup = state.shouldShowWeightItemPopup
        )
    }

    /**
     * A socket connection and a socket error both fall back to polling the order status.
     */
    override fun onConnected() {
        checkOrderStatus(orderId)
    }

    override fun onError() {
        checkOrderStatus(orderId)
    }

    /**
     * Stops polling and the socket, then publishes the payment data straight from the socket
     * event.
     */
    override fun onSuccess(paymentData: OnlinePaymentData?) {
        orderStatusJob?.cancel()
        socketManager.disconnect()
        orderResponseData.value = Pair(orderId, paymentData)
    }

    /**
     * Closes any socket left open when the view model is destroyed.
     */
    override fun onCleared() {
        socketManager.disconnect()
        super.onCleared()
    }

    /**
     * Status 0 retries every 1.5 s while attempts remain; with 15 attempts that is about 22.5 s of
     * waiting plus request time. Running out of attempts, or status 8, ends with a Success view
     * state and the info popup. Any other status publishes the payment data only when the response
     * carries it, and otherwise does nothing further.
     */
    private fun checkOrderStatus(orderId: String) {
        orderStatusJob?.cancel()
        orderStatusJob = launch {
            try {
                val data = checkoutInteractor.getOnlinePaymentData(orderId)
                if (data.status == 0) {
                    if (orderStatusAttempts > 0) {
                        // Each retry waits 1.5 s, then cancels and replaces the running job, but the
                        // decrement below still runs because cancellation only takes effect at the
                        // next suspension point.
                        delay(1500)
                        checkOrderStatus(orderId)
                        orderStatusAttempts--
                    } else {
                        socketManager.disconnect()
                        viewState.value = ViewState.Success
                        showInfoPopup.value = true
                        startCheckoutButtonAnimation.value = false
                    }
                } else if (data.status == 8) {
                    socketManager.disconnect()
                    viewState.value = ViewState.Success
                    showInfoPopup.value = true
                } else {
                    data.onlinePayment?.let { paymentData ->
                        socketManager.disconnect()
                        viewState.value = ViewState.Success
                        startCheckoutButtonAnimation.value = false
                        orderResponseData.value = Pair(orderId, paymentData)
                    }
                }
            } catch (e: Exception) {
                // A missing order (404) leaves the screen state untouched
                if (e !is HttpException || e.code() != 404) {
                    // A cancellation from onSuccess or a newer poll also reaches this catch, since
                    // it is not an HttpException, so it sets Success and stops the animation as
                    // well.
                    viewState.value = ViewState.Success
                    val animationStarted = startCheckoutButtonAnimation.value
                    if (animationStarted == true) startCheckoutButtonAnimation.value = false
                }
            }
        }
    }
}
