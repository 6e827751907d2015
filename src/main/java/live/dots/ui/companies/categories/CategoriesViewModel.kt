/*
 * Backs a company's menu screen. getCompanyInfo drives the main load: it picks the company id,
 * loads the company and the stored settings, loads media notifications, and then calls
 * getMediaNotifications and getItems. setData turns the loaded company and the shared categories
 * list into header rows plus category tiles in viewState. The cart button has its own path:
 * updateShouldShowCartButtonState watches the cart items and calls getCartInfo on each change,
 * which sets prices and the informer. Search edits reload items once companyId is known, and the
 * internal fields are shared with the rest of the package.
 */
package live.dots.ui.companies.categories

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import live.dots.R
import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.local.LocalStorageService
import live.dots.model.address.UserAddress
import live.dots.model.company.Company
import live.dots.model.favorites.UserFavorites
import live.dots.model.general.IdsList
import live.dots.model.general.NoticeMessage
import live.dots.model.settings.MediaNotification
import live.dots.repository.AddressRepository
import live.dots.repository.AppRepository
import live.dots.repository.CartRepository
import live.dots.repository.CompaniesRepository
import live.dots.repository.UserRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState
import live.dots.ui.companies.categories.handleLink as openLink
import live.dots.ui.companies.list.pageDestination
import live.dots.ui.models.cart.CartItemModel
import live.dots.ui.models.cart.MinOrderAmountHintModel
import live.dots.ui.models.company.CompanyCategoryModel
import live.dots.ui.models.company.CompanyNameModel
import live.dots.ui.models.company.InfoCompositeModel
import live.dots.ui.models.company.InfoModel
import live.dots.ui.models.company.NoticeModel
import live.dots.ui.models.promotion.PromotionModel
import live.dots.ui.models.promotion.PromotionsCompositeModel
import live.dots.ui.splash.SplashViewModel
import live.dots.utils.helpers.CurrencyHelper
import live.dots.utils.helpers.PriceHelper
import live.dots.utils.helpers.LanguageHelper

/**
 * A company's menu categories as tiles: the company's name, info chips, notice and promotions
 * above them, the in-screen search, favourites, media notifications and the cart button.
 */
@HiltViewModel
class CategoriesViewModel @Inject constructor(
    internal val localStorageService: LocalStorageService,
    internal val companiesRepository: CompaniesRepository,
    internal val appRepository: AppRepository,
    internal val currencyHelper: CurrencyHelper,
    private val addressRepository: AddressRepository,
    private val cartRepository: CartRepository,
    private val userRepository: UserRepository,
    private val context: Application,
) : CoroutineViewModel() {

    /**
     * Holds the header rows followed by the category tiles, as built by setData.
     */
    val viewState = MutableStateFlow<ViewState<List<ViewModel>>>(ViewState.Idle)
    val address = MutableStateFlow<UserAddress?>(null)
    /**
     * Empty strings until getCompanyInfo reads the currency pair.
     */
    val currency = MutableStateFlow(Pair("", ""))
    /**
     * Null until getCartInfo first prices the cart.
     */
    val prices = MutableStateFlow<Pair<Double?, Double>?>(null)
    val informer = MutableStateFlow<MinOrderAmountHintModel?>(null)
    /**
     * showNoticeMessage always sets the flag to true, together with the message.
     */
    val shouldShowNoticeMessage = MutableStateFlow<Pair<Boolean, NoticeMessage>?>(null)
    /**
     * Null until the first cart emission arrives.
     */
    val shouldShowCartLayout = MutableStateFlow<Boolean?>(null)
    val userState = userRepository.userState
    val appBarIsExpanded = MutableStateFlow(true)
    val searchText = MutableStateFlow<String?>(null)
    val mediaNotifications = MutableStateFlow<List<MediaNotification>>(emptyList())
    val externalUrl = MutableStateFlow<String?>(null)
    /**
     * Null until resolveNavigation finds a destination.
     */
    val destinationFlow = MutableStateFlow<Pair<Int, Bundle?>?>(null)

    var company: Company? = null
    /**
     * Empty until getCompanyInfo runs; the search listener and the favourite toggle depend on it.
     */
    internal var companyId = ""
    internal var categories = mutableListOf<CompanyCategoryModel>()
    var dateFormatType = ""
    var timezone = ""
    var isCompanyFavoritesSupported = false
    var isCompanyFavorite = false
    /**
     * Set either from outside through setSeenMediaNotificationIds, or together with storage by
     * saveSeenMediaNotificationIds.
     */
    private var seenIds = emptyList<String>()
    val seenMediaNotificationIds: List<String> get() = seenIds

    init {
        // drop(1) skips the flow's current null, so only later search edits reload. For example,
        // typing "pi" reloads only if companyId is already set, which keeps items from loading
        // before the company is known.
        searchText.drop(1).onEach { if (companyId.isNotEmpty()) getItems() }.launchIn(this)
    }

    /** Loads the company (the city's only company for a null id) and its categories. */
    fun getCompanyInfo(id: String?) = launch {
        try {
            viewState.value = ViewState.Loading
            // A null id falls back to the id of the city's only company, kept in storage.
            companyId = id ?: localStorageService.getMonoCompanyInCityId()
            val company = companiesRepository.getCompanyById(companyId)
            // Stored before the rest, so setData can find it; a failure further on leaves the
            // company set while viewState becomes Error.
            this@CategoriesViewModel.company = company
            currency.value = currencyHelper.getCurrencyPair()
            dateFormatType = localStorageService.getDateFormatType()
            timezone = localStorageService.getTimezone()
            // All three conditions must hold; a logged-out user never gets company favourites.
            isCompanyFavoritesSupported = localStorageService.isUserLoggedIn() &&
                    localStorageService.getIsFavoritesSupported() && localStorageService.getIsCompaniesFavoritesEnabled()
            // Read through storedFavorites, so missing or unreadable JSON counts as not a
            // favourite.
            isCompanyFavorite = storedFavorites().companies.contains(company.id)
            // A failed notifications request is not fatal; the screen goes on with an empty list.
            mediaNotifications.value = runCatching {
                appRepository.loadMediaNotifications(SplashViewModel.ACCOUNT_ID, localStorageService.getCurrentCityId(), companyId)
            }.getOrDefault(emptyList())
            getMediaNotifications()
            getItems()
        } catch (e: Exception) {
            // Any failure above shows as an error; fields set before the failure keep their new
            // values.
            viewState.value = ViewState.Error(e)
        }
    }

    fun getUserAddress() = launch {
        address.value = addressRepository.savedUserAddress()
    }

    fun updateShouldShowCartButtonState() {
        // Each call starts its own collection, which lasts as long as the view model.
        cartRepository.getCartItems().onEach { cartItems ->
            val cartCityId = localStorageService.getCartCityId()
            // An empty cart city counts as the same city. For example, a cart city of "" matches,
            // while "5" against a current city of "7" does not.
            val isSameCity = cartCityId.isEmpty() || cartCityId == localStorageService.getCurrentCityId()
            // The button shows only if at least one item has a positive count and the cities
            // match.
            shouldShowCartLayout.value = cartItems.any { it.count > 0 } && isSameCity
            getCartInfo()
        }.launchIn(viewModelScope)
    }

    fun getCartInfo() = launch {
        try {
            // With no current company this returns early, and prices and the informer stay as they
            // were.
            val company = companiesRepository.getCurrentCompany() ?: return@launch
            val items = cartRepository.cartItems().map { CartItemModel(it) }
            // Prices come from the cart items, the company and the selected delivery type; the
            // informer is built from the same items.
            prices.value = PriceHelper().getPrices(items, company, localStorageService.getSelectedDeliveryType())
            getInformer(items, company)
        } catch (e: Exception) {
            // The button keeps its last prices
        }
    }

    /** The header rows, then the categories. */
    internal fun setData() {
        // Does nothing until a company has been loaded.
        val company = company ?: return
        // Gives resources in the app's chosen language, used for the chip titles.
        val res = LanguageHelper.setResources(context)
        val items = mutableListOf<ViewModel>()
        items.add(CompanyNameModel(company.companyName ?: company.name ?: "", company.logo, company.address))
        // The rating chip always comes first and the info chip is always added. The time and
        // delivery chips need titles, and the addresses chip needs a non-empty addresses list. For
        // example, a company with no delivery time and no addresses gets rating, delivery and
        // info.
        val info = mutableListOf(InfoModel(2, company.rating.toString(), R.drawable.ic_orange_star))
        company.deliveryTime?.title?.let { info.add(InfoModel(3, it, R.drawable.ic_time)) }
        company.delivery?.title?.let { info.add(InfoModel(4, it, R.drawable.ic_free_delivery)) }
        info.add(InfoModel(6, res.getString(R.string.bottom_info_title), R.drawable.ic_info))
        if (!company.addresses.isNullOrEmpty()) {
            info.add(InfoModel(8, res.getString(R.string.bottom_info_addresses_delivery), R.drawable.ic_location))
        }
        items.add(InfoCompositeModel(info))
        // The notice row needs a non-empty message, and the promotions row needs at least one
        // promotion.
        company.noticeMessage?.let { if (!it.message.isNullOrEmpty()) items.add(NoticeModel(it)) }
        if (company.promotions.isNotEmpty()) items.add(PromotionsCompositeModel(company.promotions.map { PromotionModel(it) }))
        // The categories follow the header rows in their current order.
        items.addAll(categories)
        viewState.value = ViewState.Data(items)
    }

    fun companyFavoriteDidTap(onDone: () -> Unit) = launch {
        try {
            // Calls the server first; the local flag flips and onDone runs only if the call
            // succeeds, and a failure puts viewState into Error.
            if (isCompanyFavorite) companiesRepository.removeCompanyFromFavorites(companyId)
            else companiesRepository.addCompanyToFavorites(companyId)
            isCompanyFavorite = !isCompanyFavorite
            onDone()
        } catch (e: Exception) {
            viewState.value = ViewState.Error(e)
        }
    }

    /**
     * Changes only the in-memory list; nothing is written to storage.
     */
    internal fun setSeenMediaNotificationIds(seenMediaNotificationIds: List<String>) {
        seenIds = seenMediaNotificationIds
    }

    /**
     * The memory list is replaced before the IdsList JSON is written to storage.
     */
    fun saveSeenMediaNotificationIds(ids: List<String>) = launch {
        seenIds = ids
        localStorageService.setSeenMediaNotifications(Gson().toJson(IdsList(ids)))
    }

    fun showNoticeMessage(message: NoticeMessage) {
        shouldShowNoticeMessage.value = true to message
    }

    /**
     * Runs the package-level handleLink, imported as openLink so that it does not clash with this
     * method's name, inside a coroutine.
     */
    fun handleLink(url: String) = launch { openLink(url) }

    /** As the company list does; a city page or no page stays here. */
    internal fun resolveNavigation(page: Pair<String, Bundle>? = null): Any? {
        page ?: return Unit
        val destination = pageDestination(page.first, page.second) ?: return null
        destinationFlow.value = destination
        return Unit
    }

    /**
     * A parse error and a null result both fall back to empty favourites.
     */
    private suspend fun storedFavorites(): UserFavorites =
        runCatching { Gson().fromJson(localStorageService.getUserFavorites(), UserFavorites::class.java) }.getOrNull()
            ?: UserFavorites(emptyList(), emptyList())
}
