/*
 * Screen state for a city's company list. Reload and filter actions fetch companies through
 * CompaniesInteractor and wrap each one in a CompanyShortModel with its schedule text and favorite
 * flag. setData() then assembles the cached pieces into the rows published on viewState. A change
 * of search text only re-runs setData() over the cached companies, while a delivery chip tap
 * builds a new queryFilter and fetches again. Links go through DeepLinkHandler into
 * resolveNavigation, which either reloads by category or publishes a destination from
 * pageDestination.
 */
package live.dots.ui.companies.list

import android.app.Application
import android.content.res.Resources
import android.os.Bundle
import androidx.core.os.bundleOf
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import live.dots.R
import live.dots.analytic.AnalyticManager
import live.dots.local.LocalStorageService
import live.dots.model.address.UserAddress
import live.dots.model.city.CategoryFilter
import live.dots.model.favorites.UserFavorites
import live.dots.model.general.DeliveryType
import live.dots.model.general.NoticeMessage
import live.dots.model.settings.PageType
import live.dots.repository.AddressRepository
import live.dots.repository.AppRepository
import live.dots.repository.UserRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.QueryFilter
import live.dots.ui.common.ViewState
import live.dots.ui.companies.CompaniesInteractor
import live.dots.ui.models.company.CashbackQRModel
import live.dots.ui.models.company.CompanyShortModel
import live.dots.ui.models.company.NoticeModel
import live.dots.ui.models.filters.DeliveryFilterModel
import live.dots.ui.models.filters.FiltersCompositeModel
import live.dots.ui.models.promotion.PromotionModel
import live.dots.ui.models.promotion.PromotionsCompositeModel
import live.dots.utils.helpers.AppThemeHelper
import live.dots.utils.helpers.schedulers.CompanyScheduleHelper

/**
 * The companies of the current city: the city's promotions, notice and delivery filters above the
 * list, the category and company filters, the in-list search and the links the promotions open.
 */
@HiltViewModel
class CompanyListViewModel @Inject constructor(
    private val addressRepository: AddressRepository,
    private val companiesInteractor: CompaniesInteractor,
    private val userRepository: UserRepository,
    private val scheduleHelper: CompanyScheduleHelper,
    private val localStorageService: LocalStorageService,
    private val analyticManager: AnalyticManager,
    override val appRepository: AppRepository,
    val context: Application,
    private val appThemeHelper: AppThemeHelper,
) : CoroutineViewModel(), DeepLinkScreen {

    /**
     * Starts Idle. It becomes Data from setData(), or Error when a launched load throws.
     */
    val viewState = MutableStateFlow<ViewState<List<Any?>>>(ViewState.Idle)
    val address = MutableStateFlow<UserAddress?>(null)
    val userState = userRepository.userState
    /**
     * A cold flow, so each collector reads the stored chat type anew.
     */
    val chatType = flow { emit(localStorageService.getChatType()) }
    val shouldShowNoticeMessage = MutableStateFlow<Pair<Boolean, NoticeMessage>?>(null)
    override val externalUrl = MutableStateFlow<String?>(null)
    /**
     * Holds a navigation destination id and its bundle, set by resolveNavigation.
     */
    val destinationFlow = MutableStateFlow<Pair<Int, Bundle?>?>(null)
    /**
     * Null means no search. Once text is set, companies with a null name are dropped.
     */
    val searchText = MutableStateFlow<String?>(null)

    var queryFilter = QueryFilter()
    var categoriesDisplayType = 0
    var categoriesFilters: List<CategoryFilter> = emptyList()
    var companies: List<CompanyShortModel> = emptyList()
    /**
     * -1 means no chip is selected, matching what indexOfFirst returns when nothing matches.
     */
    var selectedFilterIndex = -1
    /**
     * While its message is null or empty, setData() leaves the notice row out.
     */
    var cityNotice = NoticeModel(NoticeMessage(null, null))
    /**
     * setData() copies promos and filters with toList(), so later edits to these lists don't
     * change rows already emitted.
     */
    val promos = mutableListOf<PromotionModel>()
    val filters = mutableListOf<DeliveryFilterModel>()
    var isCompanyFavoritesSupported = false
    /**
     * Stays empty until refreshFavoriteItems finishes. Only loadCompanies reads it, so changed
     * favorites show up only at the next load.
     */
    private var favoriteCompanyIds = emptyList<String>()
    private var cashbackQR: CashbackQRModel? = null

    /**
     * drop(1) skips the StateFlow's initial null, so building the view model doesn't emit Data
     * before anything has loaded.
     */
    init {
        // Each change of the search text shows the matching companies at once.
        searchText.drop(1).onEach { setData() }.launchIn(this)
    }

    fun getUserAddress() = launch {
        address.value = addressRepository.savedUserAddress()
    }

    /**
     * Runs as its own coroutine, so a caller that needs the result must join it, as
     * reloadAfterLogin does.
     */
    fun refreshFavoritesSupportedStatus() = launch {
        isCompanyFavoritesSupported = localStorageService.isUserLoggedIn() &&
                localStorageService.getIsFavoritesSupported() && localStorageService.getIsCompaniesFavoritesEnabled()
    }

    fun refreshFavoriteItems() = launch {
        // A logged-out user gets no favorites. If the network call fails, the stored favorites
        // JSON is used instead.
        favoriteCompanyIds = try {
            if (localStorageService.isUserLoggedIn()) userRepository.getAndSaveUserFavorites().companies
            else emptyList()
        } catch (e: Exception) {
            storedFavorites().companies
        }
    }

    /**
     * A failed load leaves an empty filter list, and onLoaded still runs after the assignment in
     * both cases.
     */
    fun getCategoriesFilters(onLoaded: () -> Unit) = launch {
        categoriesFilters = try {
            companiesInteractor.getCategoriesFilter()
        } catch (e: Exception) {
            emptyList()
        }
        onLoaded()
    }

    /** Reloads the city, the cashback card and the companies (also after a login). */
    fun reloadAfterLogin() = launch {
        try {
            categoriesDisplayType = localStorageService.getCategoryViewType()
            // Waits for the favorites flag so that it is set before the companies are reloaded.
            refreshFavoritesSupportedStatus().join()
            // The city refresh runs only when a city id is stored. Otherwise the method goes
            // straight to the cashback card and the companies.
            if (localStorageService.getCurrentCityId().isNotEmpty()) {
                addressRepository.currentCityRefresher()
                CityInfoUpdate(addressRepository.currentCity().first(), this@CompanyListViewModel).run()
            }
            // If this call throws, the catch below turns the whole screen into Error.
            cashbackQR = loadCashbackQR(localStorageService.getShowCashbackProfileOnCity(), localStorageService, userRepository)
            // Updates with the current filter before reading the companies, the same pair a
            // delivery chip tap uses.
            companiesInteractor.updateCompanies(queryFilter)
            loadCompanies()
        } catch (e: Exception) {
            viewState.value = ViewState.Error(e)
        }
    }

    /** Delivery chips from the city's types; the chosen type stays selected. */
    fun updateDeliveryFilters(res: Resources, deliveryTypes: List<DeliveryType>) {
        // Rebuilds the chips and keeps a selection by id. For example, ids 1, 2 and 3 with
        // deliveryFilter id 2 select the second chip and set selectedFilterIndex to 1.
        filters.clear()
        filters.addAll(deliveryTypes.map {
            DeliveryFilterModel(it.id, it.title, it.id == queryFilter.deliveryFilter?.id)
        })
        selectedFilterIndex = filters.indexOfFirst { it.isSelected }
    }

    /** A tap selects a delivery type, or clears it when it is the selected one. */
    fun onDeliveryFilterClicked(id: Int) {
        // Tapping the selected id clears it. An id with no chip also gives null, which clears the
        // filter too. For example, with id 2 selected, tapping 2 deselects every chip and the
        // index becomes -1.
        val selected = if (queryFilter.deliveryFilter?.id == id) null else filters.firstOrNull { it.id == id }
        // Builds a new filter that keeps the company filters and the category and replaces only
        // the delivery type.
        queryFilter = QueryFilter(queryFilter.companyFilters, queryFilter.categoryId, selected)
        // Compares by identity, so a null selection leaves no chip selected.
        filters.forEach { it.isSelected = it === selected }
        selectedFilterIndex = filters.indexOfFirst { it.isSelected }
        launch {
            try {
                companiesInteractor.updateCompanies(queryFilter)
                loadCompanies()
            } catch (e: Exception) {
                viewState.value = ViewState.Error(e)
            }
        }
    }

    fun getCompaniesByFilters() = launch {
        try {
            loadCompanies()
        } catch (e: Exception) {
            viewState.value = ViewState.Error(e)
        }
    }

    /**
     * A missing date format or timezone is passed on as an empty string rather than null.
     */
    private suspend fun loadCompanies() {
        val dateFormatType = localStorageService.getDateFormatType() ?: ""
        val timezone = localStorageService.getTimezone() ?: ""
        // A company counts as a favorite by its companyId, or by its id when companyId is null.
        companies = companiesInteractor.getCompanies(queryFilter).map {
            CompanyShortModel(
                it, scheduleHelper.getScheduleText(it, context, dateFormatType, timezone),
                favoriteCompanyIds.contains(it.companyId ?: it.id)
            )
        }
        setData()
    }

    /** The rows of the screen: card, promotions, notice, filters, then the (searched) companies. */
    private fun setData() {
        // Row order is the cashback card, promotions, notice, delivery filters, then the
        // companies.
        val items = mutableListOf<Any?>()
        cashbackQR?.let { items.add(it) }
        if (promos.isNotEmpty()) items.add(PromotionsCompositeModel(promos.toList()))
        if (!cityNotice.noticeMessage.message.isNullOrEmpty()) items.add(cityNotice)
        items.add(FiltersCompositeModel(filters.toList()))
        val text = searchText.value
        // The search is case-insensitive and matches anywhere in the name.
        items.addAll(if (text == null) companies else companies.filter { it.name?.contains(text, true) == true })
        viewState.value = ViewState.Data(items)
    }

    fun showCityMessage(message: NoticeMessage) {
        shouldShowNoticeMessage.value = true to message
    }

    fun handleLink(url: String) = launch {
        DeepLinkHandler(url, this@CompanyListViewModel).run()
    }

    /**
     * Opens the screen of a page type with its bundle; no page stays on this screen. Returns null
     * when the page can't be opened from here, so the caller may fall back.
     */
    override fun resolveNavigation(page: Pair<String, Bundle>?): Any? {
        // A null page counts as handled, with nothing to open.
        page ?: return Unit
        val (type, args) = page
        if (type == PageType.CITY_CATEGORY.value) {
            // Changes the category in place on the current filter, then reloads without calling
            // updateCompanies.
            queryFilter.categoryId = args.getString("categoryId")
            getCompaniesByFilters()
            return Unit
        }
        // An unknown type returns null so the caller can fall back.
        val destination = pageDestination(type, args) ?: return null
        destinationFlow.value = destination
        return Unit
    }

    /**
     * A failed parse, or a null stored value (which Gson turns into null), gives empty favorites.
     */
    private suspend fun storedFavorites(): UserFavorites =
        runCatching { Gson().fromJson(localStorageService.getUserFavorites(), UserFavorites::class.java) }.getOrNull()
            ?: UserFavorites(emptyList(), emptyList())
}

/**
 * The cashback card, where the account shows it ([shown]: on the city's list, on a company's page): the
 * signed-in user's balance and QR, or a guest's sign-in button.
 */
internal suspend fun loadCashbackQR(
    shown: Boolean, localStorageService: LocalStorageService, userRepository: UserRepository
): CashbackQRModel? {
    // A hidden card gives null, so setData() adds no card row.
    if (!shown) return null
    val background = localStorageService.getQRLightSchemeBGImage()
    // A guest gets a card with no QR code or balance, and no network call is made.
    if (!localStorageService.isUserLoggedIn()) return CashbackQRModel(false, null, background, null, null)
    // If this call throws, the error reaches the caller.
    val info = userRepository.getCashbackInfo()
    return CashbackQRModel(
        true, info.cashbackUserCardQRCodeData, background, info.availableBalance, info.cashbackUserCardDisplayName
    )
}

/**
 * The destination (and its arguments) of a page type that a link resolved to, shared by the
 * screens that open links. Company pages open the company's menu; profile pages keep the link's
 * bundle (isFromDeepLink, orderId, openDetails, openPayment, paymentUrl).
 */
internal fun pageDestination(type: String, args: Bundle): Pair<Int, Bundle>? {
    // A non-null value is a flag set to true in the bundle. For example, COMPANY_REVIEWS with a
    // companyId opens the company page with arg_open_reviews true.
    val companyPages = mapOf(
        PageType.COMPANY.value to null, PageType.COMPANY_CATEGORY.value to null,
        PageType.COMPANY_ITEM.value to null, PageType.COMPANY_PROMOTION.value to null,
        PageType.COMPANY_INFO.value to "arg_open_info", PageType.COMPANY_REVIEWS.value to "arg_open_reviews",
        PageType.DELIVERY_PRICE.value to "arg_open_delivery_info",
        PageType.DELIVERY_TIME.value to "arg_open_delivery_time_info",
    )
    if (type in companyPages) {
        // A company page link without a companyId cannot be opened.
        val companyId = args.getString("companyId") ?: return null
        return R.id.companyDetailsFragment to bundleOf(
            "arg_company_id" to companyId,
            "arg_category_id" to args.getString("companyCategoryId"),
            "arg_item_id" to args.getString("itemId"),
            "arg_promotion_id" to args.getString("promotionId"),
        ).apply { companyPages[type]?.let { putBoolean(it, true) } }
    }
    // Profile pages receive the incoming bundle unchanged. Any other type gives null.
    val destination = when (type) {
        PageType.PROFILE.value -> R.id.profileFragment
        PageType.PROFILE_ACTIVE_ORDERS.value, PageType.PROFILE_ACTIVE_ORDERS_INFO.value,
        PageType.ORDERS_PAY.value -> R.id.activeOrdersFragment
        PageType.PROFILE_HISTORY_ORDERS.value, PageType.PROFILE_HISTORY_ORDERS_INFO.value -> R.id.ordersHistoryFragment
        PageType.PROFILE_ADDRESSES.value -> R.id.addressListFragment
        PageType.PROFILE_CASHBACK.value -> R.id.cashbackHistoryFragment
        else -> return null
    }
    return destination to args
}
