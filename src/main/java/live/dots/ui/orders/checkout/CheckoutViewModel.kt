package live.dots.ui.orders.checkout

import android.app.Application
import com.google.gson.Gson
import com.portmone.ecomsdk.PortmoneSDK
import com.portmone.ecomsdk.data.style.AppStyle
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.dots.analytic.AnalyticManager
import live.dots.local.LocalStorageService
import live.dots.model.checkout.CheckoutInfo
import live.dots.model.checkout.CheckoutPopupData
import live.dots.model.checkout.OnlinePaymentData
import live.dots.model.checkout.appearance.CheckoutAppearance
import live.dots.model.settings.ABTest
import live.dots.repository.AddressRepository
import live.dots.repository.AppRepository
import live.dots.repository.CartRepository
import live.dots.repository.CompaniesRepository
import live.dots.repository.UserRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState
import live.dots.ui.models.filters.DeliveryTimeModel
import live.dots.ui.orders.checkout.helpers.CheckoutErrorModel
import live.dots.ui.orders.checkout.helpers.CheckoutInteractor
import live.dots.ui.orders.checkout.helpers.CheckoutState
import live.dots.ui.orders.checkout.helpers.CheckoutViewState
import live.dots.ui.orders.checkout.helpers.FieldsData
import live.dots.utils.helpers.AppThemeHelper
import live.dots.utils.helpers.CurrencyHelper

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
	 * This is field injection, which runs after the constructor, so init must not touch it.
	 */
	@Inject
	lateinit var analyticsManager: AnalyticManager

	val viewState = MutableStateFlow<ViewState<CheckoutViewState>>(ViewState.Idle)
	val popupData = MutableStateFlow<CheckoutPopupData?>(null)
	val errorsList = MutableStateFlow<List<CheckoutErrorModel>>(emptyList())
	val fieldsData = MutableStateFlow<FieldsData?>(null)

	val orderResponseData = MutableStateFlow<Pair<String, OnlinePaymentData>?>(null)
	val confirmPhone = MutableStateFlow<Pair<String, String>?>(null)
	val cashbackInfo = MutableStateFlow<Pair<Double, String>?>(null)

	val showInfoPopup = MutableStateFlow<Boolean>(false)
	val showNoDeliveryTypesPopup = MutableStateFlow<Boolean>(false)
	val startCheckoutButtonAnimation = MutableStateFlow<Boolean>(false)

	val tipsAmount = MutableStateFlow<Double?>(null)
	val minTipsAmountAlertValue = MutableStateFlow<String?>(null)

	var deliveryTimeModels: List<DeliveryTimeModel> = emptyList()

	lateinit var timezone: String

	private var shouldSaveStateWhenLeavingScreen: Boolean = true

	/**
	 * Reading it before assignment throws UninitializedPropertyAccessException. The same applies
	 * to timezone, currency and currencyCode.
	 */
	lateinit var info: CheckoutInfo
	private val state = CheckoutState()

	var appearance = listOf<CheckoutAppearance>()
	private var dateFormatType = "international"
	private var isAuth: Boolean = false
	lateinit var currency: Pair<String, String>
	lateinit var currencyCode: String
	/**
	 * This default holds only until the launched block replaces it with the stored country code.
	 */
	var countryCode: String = "UA"
	private var minDeliveryPrice: Double? = null
	private var isCashbackAvailable: Boolean = false
	private var cutleryCount: Int? = null
	private var minCashbackAmount = 0.0
	private var maxCashbackAmount = 0.0
	private var maxCashbackPercent = 0.0

	private var orderStatusJob: Job? = null
	private var orderId = ""

	private var validatePricesJob: Job? = null
	private var checkTimingsJob: Job? = null
	private var checkPricesJob: Job? = null

	private var orderStatusAttempts = 15

	private val isChatBotEnabled = MutableStateFlow(false)
	private var isMulticatalogEnabled = false

	private var taxesStatus = "disabled"
	private var abTests = emptyList<ABTest>()

	/**
	 * Like the date format and taxes status above, this default is used until the stored value is
	 * loaded in init.
	 */
	private var onlinePaymentIntegrationType = "webview"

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
			// setAppStyle is a static call, so the style applies to every later Portmone payment
			// screen, not just this one.
			PortmoneSDK.setAppStyle(style)

			dateFormatType = localStorageService.getDateFormatType()

			setTaxesStatus(localStorageService.getTaxesStatus())

			countryCode = localStorageService.getCountryCode()

			abTests = appRepository.getABTestsFromDatabase()

			setOnlinePaymentIntegrationType(localStorageService.getOnlinePaymentIntegrationType())

			val savedAppearance = localStorageService.getCheckoutAppearance()
			if (savedAppearance.isNullOrBlank().not()) {
				// Gson throws on malformed JSON here, which would also skip setting the
				// multicatalog flag below. Only entries whose platforms list "android" are kept,
				// matched exactly and case-sensitively.
				appearance = Gson().fromJson(savedAppearance, Array<CheckoutAppearance>::class.java)
					.toList().filter {
						it.platforms.contains("android")
					}
				// The popup is raised only when a saved appearance exists but has no Android
				// entry. A null or blank value leaves the list empty without the popup.
				if (appearance.isEmpty()) showInfoPopup.value = true
			}

			setMulticatalogEnabled(localStorageService.getMultiCatalogActive())
		}
		// This call is not ordered after the launched block, so it cannot rely on the stored
		// settings having been loaded.
		getCartInfo()
	}

}
