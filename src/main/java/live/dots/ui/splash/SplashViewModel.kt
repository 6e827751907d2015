/*
 * Runs the app's start sequence. getSettings loads settings, integrations, checkout appearance,
 * languages and A/B tests into local storage and the database, and resolves an optional path or
 * link to a page. It then publishes either a redirect URL or a navigation target with its
 * arguments. The screen watches two flows: redirectPath, set when the page carries a redirect, and
 * otherwise destinationFlow. Any failure while loading is swallowed, and the start continues from
 * whatever storage already holds.
 */
package live.dots.ui.splash

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.core.os.bundleOf
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.dots.R
import live.dots.analytic.AnalyticManager
import live.dots.database.dao.ABTestDao
import live.dots.local.LocalStorageService
import live.dots.mapper.toDataModel
import live.dots.model.settings.AccountSettings
import live.dots.model.settings.PageType
import live.dots.model.settings.PagesByUrl
import live.dots.repository.AppRepository
import live.dots.repository.UserRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.utils.helpers.AppThemeHelper
import live.dots.utils.helpers.LanguageHelper

/**
 * The start: loads the account's settings, languages and A/B tests from the backend, keeps them,
 * and then names the first screen: the intro on the first run, the map until a city and an
 * address are chosen, else the main screen (or the screen a push message or a link asks for).
 */
class SplashViewModel @Inject constructor(
    private val localStorageService: LocalStorageService,
    @SuppressLint("StaticFieldLeak") private val application: Application,
    private val abTestDao: ABTestDao,
    private val appRepository: AppRepository,
    private val userRepository: UserRepository,
    private val appThemeHelper: AppThemeHelper,
) : CoroutineViewModel() {

    @Inject
    lateinit var analyticManager: AnalyticManager

    /**
     * Null until getSettings finishes; it then holds a navigation id with its arguments, and the
     * arguments are null for the intro and the map.
     */
    val destinationFlow = MutableStateFlow<Pair<Int, Bundle?>?>(null)
    /**
     * Set instead of destinationFlow when the resolved page carries a redirect; destinationFlow
     * then stays null.
     */
    val redirectPath = MutableStateFlow<String?>(null)

    fun getSettings(isFromFcm: Boolean, toActiveOrders: Boolean, path: String?, url: String?) = launch {
        // Without the network the app starts with the settings it kept from the last start.
        val page = try {
            // The path wins over the url when both are given, and with neither the page is null. A
            // failure in loadSettings also skips the page lookup, since both share one try.
            loadSettings()
            (path ?: url)?.let { appRepository.loadPagesByUrl(it) }
        } catch (e: Exception) {
            null
        }
        // The page is null when nothing was asked for and also when loading failed; both cases
        // fall through to resolveDestination.
        if (page?.redirect != null) {
            redirectPath.value = page.redirect.url
            return@launch
        }
        destinationFlow.value = resolveDestination(isFromFcm, toActiveOrders, page)
    }

    private suspend fun loadSettings() {
        // A token is registered only when none is stored (null or empty), so later starts reuse
        // the stored one.
        if (localStorageService.getAppToken().isNullOrEmpty()) {
            localStorageService.setAppToken(appRepository.registerAppToken())
        }
        // An empty stored city id is sent as null.
        val cityId = localStorageService.getCurrentCityId().ifEmpty { null }
        val response = appRepository.loadSettings(ACCOUNT_ID, cityId, LanguageHelper.getDeviceLocale())
        saveSettings(response.settings)
        // The online payment's socket (checkout): kept as JSON, blank when the account has none.
        localStorageService.setPusherIntegration(appRepository.loadIntegrations(ACCOUNT_ID).pusher?.let { Gson().toJson(it) } ?: "")
        // The checkout's sections, their order and informers: kept as JSON, as the checkout reads them.
        localStorageService.setCheckoutAppearance(Gson().toJson(appRepository.loadCheckoutAppearance(ACCOUNT_ID)))
        // A missing mono-company id is stored as an empty string, and resolveDestination reads any
        // non-empty value as a mono-company city.
        localStorageService.setMonoCompanyInCityId(response.cityMonoCompanyId ?: "")
        localStorageService.setLangsCount(response.langs.size)
        (response.langs.firstOrNull { it.isCurrent } ?: response.langs.firstOrNull { it.isMain })?.let {
            // The language flagged as current wins, else the main one; if neither exists this
            // block is skipped and the stored language stays as it was.
            localStorageService.setCurrentLangName(it.name)
            localStorageService.setCurrentLangCode(it.code)
            localStorageService.setCurrentLangLocale(it.locale)
        }
        // The tests are fetched before the table is cleared, so a failed fetch leaves the old rows
        // in place; deleteAll followed by insertAll replaces the set whole instead of merging.
        val abTests = appRepository.loadABTests(ACCOUNT_ID)
        abTestDao.deleteAll()
        abTestDao.insertAll(abTests.map { it.toDataModel() })
        // Runs last; if any earlier step throws, it is skipped along with everything after that
        // step.
        userRepository.updateUserState()
    }

    /**
     * Copies the settings into local storage field by field. Nullable strings fall back to empty,
     * while the values wrapped in let are written only when present, so a missing one keeps what
     * an earlier start saved.
     */
    private suspend fun saveSettings(settings: AccountSettings) = with(localStorageService) {
        setPhoneMask(settings.phoneMask)
        setPhoneDigitsCount(settings.phoneDigitsCount)
        setMinPhoneDigitsCount(settings.minPhoneDigitsCount)
        setIsCashbackAvailable(settings.isCashbackAvailable)
        setMinCashbackChargeAmount(settings.minCashbackChargeAmount)
        setMaxCashbackChargeAmount(settings.maxCashbackChargeAmount)
        setMaxCashbackChargePercent(settings.maxCashbackChargePercent)
        setCashbackExpirationInterval(settings.cashbackExpirationInterval)
        settings.cashbackExpirationPeriod?.let { setCashbackExpirationPeriod(it) }
        setMonoCityId(settings.monoCityId ?: "")
        setGdprMode(settings.gdpr.privacyDataUsageMode)
        settings.rulesUrlsByLangs?.let { setRulesLinkByLangs(Gson().toJson(it)) }
        setHorizontalLogoForMenu(settings.horizontalLogoForMenu ?: "")
        setIsCompaniesZoningActive(settings.isCompaniesZoningActive)
        setIsChatAvailable(settings.isChatEnabled)
        setChatType(settings.chatType)
        setTelegramChatUrl(settings.chatUrls.telegram ?: "")
        setViberChatUrl(settings.chatUrls.viber ?: "")
        setWhatsappChatUrl(settings.chatUrls.whatsApp ?: "")
        setMessengerChatUrl(settings.chatUrls.facebook ?: "")
        setCategoryViewType(settings.categoryViewType)
        setDomain(settings.domain ?: "")
        settings.dateFormatType?.let { setDateFormatType(it) }
        settings.measurementSystemType?.let { setMeasurementSystemType(it) }
        settings.taxes?.let { setTaxesStatus(it.status) }
        setCountryCode(settings.countryCode)
        // Favorites are switched per entity type by name: a list holding only "items" turns item
        // favorites on and company favorites off. Platform support needs "android" in platforms.
        setIsCompaniesFavoritesEnabled("companies" in settings.favorites.entityTypes)
        setIsItemsFavoritesEnabled("items" in settings.favorites.entityTypes)
        setIsFavoritesSupported("android" in settings.favorites.platforms)
        setIsRatingAutoboosterActive(settings.ratingAutoboosterActive)
        setOnlinePaymentIntegrationType(settings.onlinePaymentIntegrationTypeAndroid)
        setShowCompanyAddressesLocations(settings.showCompanyAddressesLocations)
        setReferralProgramActive(settings.referralProgramActive)
        setMultiCatalogActive(settings.multiCatalogActive)
        setShowCashbackProfile(settings.showCashbackUserCard)
        setShowCashbackProfileOnCity(settings.cashbackUserCardVisibility.showOnCityPage)
        setShowCashbackProfileOnCompany(settings.cashbackUserCardVisibility.showOnCompanyPage)
        settings.hasUserDob?.let { setHasUserDob(it) }
        // Each theme keeps its own background, block and text colors, while the primary, accent
        // and element text colors are shared by both.
        val colors = settings.appearances.colors
        setPrimaryColor(colors.primaryColor)
        setAccentColor(colors.accentColor)
        setElementTextColor(colors.elementTextColor)
        setBackgroundColorLight(colors.lightTheme.backgroundColor)
        setBlocksColorLight(colors.lightTheme.blockColor)
        setMainTextColorLight(colors.lightTheme.primaryTextColor)
        setBackgroundColorDark(colors.darkTheme.backgroundColor)
        setBlocksColorDark(colors.darkTheme.blockColor)
        setMainTextColorDark(colors.darkTheme.primaryTextColor)
    }

    /**
     * The first run shows the intro; until a city and an address are kept, the map; then a push
     * message opens the notifications, the active-orders push opens the orders, a link opens the
     * page it names, and everything else the main screen.
     */
    private suspend fun resolveDestination(
        isFromFcm: Boolean,
        toActiveOrders: Boolean,
        page: PagesByUrl?
    ): Pair<Int, Bundle?> {
        // The checks run in order and the first match wins, so the first-run flag beats a push
        // message or a link.
        if (localStorageService.getIsFirstAppLaunch()) return R.id.splashFragment_toIntroFragment to null
        // Either a missing city or a missing address leads to the map, ahead of any push message
        // or link.
        if (localStorageService.getCurrentCityId().isEmpty() || localStorageService.getUserAddress().isEmpty()) {
            return R.id.splashFragment_toMapFragment to null
        }
        val isMonoCompany = localStorageService.getMonoCompanyInCityId().isNotEmpty()
        return when {
            // The active-orders request outranks a plain push message, and both outrank a page:
            // with toActiveOrders and isFromFcm both true, active orders open.
            toActiveOrders -> R.id.activeOrdersFragment to bundleOf(ARG_IS_FROM_DEEP_LINK to true)
            isFromFcm -> R.id.notificationsFragment to bundleOf(ARG_IS_FROM_DEEP_LINK to true)
            page != null -> pageDestination(page, isMonoCompany)
            else -> R.id.splashFragment_toMainCompanyFragment to bundleOf(ARG_IS_MONOCOMPANY to isMonoCompany)
        }
    }

    /**
     * Maps the page type to a destination, sending unknown types to the main screen. It passes
     * every entity id the page carries, plus flags naming which part to open, so each target can
     * read only the keys it needs.
     */
    private fun pageDestination(page: PagesByUrl, isMonoCompany: Boolean): Pair<Int, Bundle?> {
        val entities = page.entities
        val destination = when (page.type) {
            PageType.PROFILE.value -> R.id.profileFragment
            PageType.PROFILE_CASHBACK.value -> R.id.cashbackHistoryFragment
            PageType.PROFILE_ADDRESSES.value -> R.id.addressListFragment
            // Paying for an order and an order's info both open the active orders list; the
            // openDetails and openPayment flags below tell it which to show.
            PageType.PROFILE_ACTIVE_ORDERS.value, PageType.PROFILE_ACTIVE_ORDERS_INFO.value,
            PageType.ORDERS_PAY.value -> R.id.activeOrdersFragment
            PageType.PROFILE_HISTORY_ORDERS.value, PageType.PROFILE_HISTORY_ORDERS_INFO.value -> R.id.ordersHistoryFragment
            else -> R.id.splashFragment_toMainCompanyFragment
        }
        // All targets get the same keys, so a company page such as COMPANY_INFO reaches the main
        // screen with openInfo true and its companyId.
        return destination to bundleOf(
            ARG_IS_FROM_DEEP_LINK to true,
            ARG_IS_MONOCOMPANY to isMonoCompany,
            "orderId" to entities.orderId,
            "openDetails" to (page.type == PageType.PROFILE_ACTIVE_ORDERS_INFO.value ||
                page.type == PageType.PROFILE_HISTORY_ORDERS_INFO.value),
            "openPayment" to (page.type == PageType.ORDERS_PAY.value),
            "companyId" to entities.companyId,
            "companyAddressId" to entities.companyAddressId,
            "companyCategoryId" to entities.companyCategoryId,
            "categoryId" to entities.cityCategoryId,
            "itemId" to entities.itemId,
            "promotionId" to entities.promotionId,
            "openInfo" to (page.type == PageType.COMPANY_INFO.value),
            "openReviews" to (page.type == PageType.COMPANY_REVIEWS.value),
            "openDeliveryPriceInfo" to (page.type == PageType.DELIVERY_PRICE.value),
            "openDeliveryTimeInfo" to (page.type == PageType.DELIVERY_TIME.value)
        )
    }

    companion object {
        /** The account whose settings, cities and companies this app shows. */
        const val ACCOUNT_ID = "00000000-0000-0000-0000-000000000000"
        private const val ARG_IS_FROM_DEEP_LINK = "isFromDeepLink"
        private const val ARG_IS_MONOCOMPANY = "is_monocompany"
    }
}
