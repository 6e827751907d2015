/*
 * Feeds the company area's main screen. Flows built with flow { } read storage once per
 * collection, while the MutableStateFlow fields start at null so observers can tell "not yet
 * known" from false, and launched coroutines fill them. The constructor reads the category display
 * type synchronously, then the init coroutine refreshes the city and may raise the city notice.
 * Everything else changes only when a method is called. The repository refresh and update calls
 * are wrapped in runCatching or try, so a failure leaves earlier state as it was.
 */
package live.dots.ui.companies.main

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.viewModelScope
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import live.dots.local.LocalStorageService
import live.dots.model.general.NoticeMessage
import live.dots.model.support.SupportInfo
import live.dots.repository.AddressRepository
import live.dots.repository.CartRepository
import live.dots.repository.CompaniesRepository
import live.dots.repository.UserRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.models.cart.CartItemModel
import live.dots.ui.models.cart.MinOrderAmountHintModel
import live.dots.utils.DAY_MILLIS
import live.dots.utils.helpers.CurrencyHelper
import live.dots.utils.helpers.PriceHelper

/**
 * The main screen around the company area: the drawer's data (user badges, chat type, logo,
 * support, cashback), the cart button, the city's notice and the soft-update popup.
 */
@HiltViewModel
class MainCompanyViewModel @Inject constructor(
    private val localStorageService: LocalStorageService,
    private val userRepository: UserRepository,
    private val addressRepository: AddressRepository,
    private val cartRepository: CartRepository,
    private val companiesRepository: CompaniesRepository,
    private val currencyHelper: CurrencyHelper,
) : CoroutineViewModel() {

    /**
     * Null until getShouldOpenMenuAfterLogin has read the stored flag.
     */
    val shouldOpenMenu = MutableStateFlow<Boolean?>(null)
    val chatType: Flow<String> = flow { emit(localStorageService.getChatType()) }
    val horizontalLogo: Flow<String?> = flow { emit(localStorageService.getHorizontalLogoForMenu()) }
    val userState = userRepository.userState
    /**
     * Maps each city emission again; a city with no support phone of its own falls back to the
     * stored phone.
     */
    val supportInfo: Flow<SupportInfo?> = addressRepository.currentCity().map {
        SupportInfo(it.isChatEnabled, it.supportPhone ?: localStorageService.getSupportPhone())
    }
    /**
     * Set only by showNoticeOncePerDay, and always with true as the first element.
     */
    val shouldShowNoticeMessage = MutableStateFlow<Pair<Boolean, NoticeMessage>?>(null)
    val shouldShowCartLayout = MutableStateFlow<Boolean?>(null)
    /**
     * Holds the pair PriceHelper.getPrices returns for the cart; null until getCartInfo first gets
     * that far.
     */
    val prices = MutableStateFlow<Pair<Double?, Double>?>(null)
    val informer = MutableStateFlow<MinOrderAmountHintModel?>(null)
    val shouldShowUpdateAppPopup = MutableStateFlow<Boolean?>(null)

    /** 0 shows a mono company's categories as a list, 1 as tiles; read at once, as the screen asks before the first launch runs. */
    var categoriesDisplayType = runBlocking { localStorageService.getCategoryViewType() }
    /**
     * False until the init coroutine or getAuthState has read storage, so a read right after
     * construction can see false for a signed-in user.
     */
    var isAuth = false

    /**
     * The refresh runs before the first city value is read. A failed refresh is swallowed, so the
     * notice check still runs on what currentCity() emits first.
     */
    init {
        launch {
            isAuth = localStorageService.isUserLoggedIn()
            runCatching { addressRepository.currentCityRefresher() }
            val city = addressRepository.currentCity().first()
            city.noticeMessage?.let { showNoticeOncePerDay(it) }
        }
    }

    fun isCashbackAvailable(): Flow<Boolean?> = flow { emit(localStorageService.getIsCashbackAvailable()) }

    /** Reloads the stored city from the server, so its texts follow the current language. */
    fun saveCityAfterLanguageHasChanged() = launch {
        runCatching { addressRepository.currentCityRefresher() }
    }

    fun updateUserState() = launch {
        runCatching { userRepository.updateUserState() }
    }

    fun updateUserCity() = launch {
        if (!localStorageService.isUserLoggedIn()) return@launch
        runCatching {
            userRepository.updateUserCity(localStorageService.getCurrentCityId(), localStorageService.getUserId())
        }
    }

    fun getShouldOpenMenuAfterLogin() = launch {
        shouldOpenMenu.value = localStorageService.getShouldOpenMenuAfterLogin()
    }

    fun setShouldOpenMenuAfterLogin(shouldOpen: Boolean) = launch {
        localStorageService.setShouldOpenMenuAfterLogin(shouldOpen)
    }

    fun getAuthState() = launch {
        isAuth = localStorageService.isUserLoggedIn()
    }

    /** The cart button shows while the cart holds a counted item of the current city. */
    fun updateShouldShowCartButtonState() {
        // Recomputes on every cart emission and reads both city ids from storage each time. The
        // collector lives in viewModelScope, so it stops only when the view model is cleared.
        cartRepository.getCartItems().onEach { cartItems ->
            val cartCityId = localStorageService.getCartCityId()
            // An empty cart city id counts as the current city. A cart city of "" with one item of
            // count 2 shows the button, while cart city "a" with current city "b" hides it.
            val isSameCity = cartCityId.isEmpty() || cartCityId == localStorageService.getCurrentCityId()
            shouldShowCartLayout.value = cartItems.any { it.count > 0 } && isSameCity
        }.launchIn(viewModelScope)
    }

    /** Prices of the cart and the minimum-order hint of the cart's company. */
    fun getCartInfo() = launch {
        try {
            // Without a current company the method returns, and prices and informer keep their
            // values.
            val company = companiesRepository.getCurrentCompany() ?: return@launch
            val items = cartRepository.cartItems().map { CartItemModel(it) }
            val deliveryType = localStorageService.getSelectedDeliveryType()
            prices.value = PriceHelper().getPrices(items, company, deliveryType)
            val settings = company.orderMinimumAmountSettings
            // An absent or disabled minimum-order setting clears the hint.
            if (settings == null || !settings.enabled) {
                informer.value = null
                return@launch
            }
            val (deliveryAmount, dishesAmount) = PriceHelper().getPricesWithPackage(items, company, deliveryType = deliveryType)
            // Uses the delivery amount when it is neither null nor 0.0, and otherwise the dishes
            // amount. (null, 300.0) gives 300.0, and (450.0, 300.0) gives 450.0.
            val price = if ((deliveryAmount ?: 0.0) != 0.0) deliveryAmount ?: 0.0 else dishesAmount
            // With a minimum of 500 and a price of 320, the leftover of 180 shows the hint. A
            // price of 520 gives -20 and clears the hint.
            val leftover = settings.amount - price
            informer.value = if (leftover <= 0) null else
                MinOrderAmountHintModel(settings.amount.toDouble(), price, leftover, currencyHelper.getCurrencyPair())
        } catch (e: Exception) {
            // The button keeps its last prices
        }
    }

    /**
     * Offers the update when the store's latest version code (remote config) is above this
     * build's, at most once a day.
     */
    fun checkUpdateApp(context: Context) = launch {
        // A failed read yields 0, which is not above any positive version code, so no popup is
        // offered.
        val latest = runCatching { FirebaseRemoteConfig.getInstance().getLong(LATEST_VERSION_CODE) }.getOrDefault(0L)
        val current = PackageInfoCompat.getLongVersionCode(
            context.packageManager.getPackageInfo(context.packageName, 0)
        )
        val now = System.currentTimeMillis()
        // The time is stored before the flag is set. A popup offered at 10:00 is not offered again
        // until 10:00 the next day, however often this runs.
        if (latest > current && now - localStorageService.getLastTimeUpdateAppPopupShown() >= DAY_MILLIS) {
            localStorageService.setLastTimeUpdateAppPopupShown(now)
            shouldShowUpdateAppPopup.value = true
        }
    }

    private suspend fun showNoticeOncePerDay(notice: NoticeMessage) {
        // A null or empty message returns before the timestamp is touched, so it does not use up
        // the day's showing.
        if (notice.message.isNullOrEmpty()) return
        val now = System.currentTimeMillis()
        if (now - localStorageService.getLastTimeCityNoticeMessageShown() >= DAY_MILLIS) {
            localStorageService.setLastTimeCityNoticeMessageShown(now)
            shouldShowNoticeMessage.value = true to notice
        }
    }

    companion object {
        const val LATEST_VERSION_CODE = "android_latest_version_code"
    }
}
