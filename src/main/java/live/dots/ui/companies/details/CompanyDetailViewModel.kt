/*
 * Loads one company's menu and turns it into the flat list of adapter models published on
 * viewState, together with the chips, cart button, prices and minimum-order hint the screen
 * observes. getCompanyInfo fetches the company, delivery types, categories and cashback QR, then
 * subscribes to cart changes; each change runs getItems, which reloads the categories with their
 * in-cart counts and rebuilds the list through setData. The search text, the chip selection and
 * the favorites all feed into the same setData and setFilters pass, so they share the categories
 * and selectedCategoryId state. Adding an item stores the pending item id, quantity and modifiers
 * first, because the company-conflict and preorder dialogs resume the add later from their button
 * callbacks.
 */
package live.dots.ui.companies.details

import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import live.dots.R
import live.dots.analytic.AnalyticEvent
import live.dots.analytic.AnalyticManager
import live.dots.local.LocalStorageService
import live.dots.model.address.UserAddress
import live.dots.model.checkout.CheckoutDeliveryType
import live.dots.model.company.CategoryItem
import live.dots.model.company.Company
import live.dots.model.favorites.UserFavorites
import live.dots.model.general.IdsList
import live.dots.model.general.NoticeMessage
import live.dots.model.item.modifiers.Modifier
import live.dots.model.profile.UserState
import live.dots.model.settings.MediaNotification
import live.dots.repository.AddressRepository
import live.dots.repository.AppRepository
import live.dots.repository.CartRepository
import live.dots.repository.CheckoutRepository
import live.dots.repository.CompaniesRepository
import live.dots.repository.ItemsRepository
import live.dots.repository.UserRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState
import live.dots.ui.common.base.BaseDialogFragment
import live.dots.ui.companies.ItemsInteractor
import live.dots.ui.companies.list.DeepLinkHandler
import live.dots.ui.companies.list.DeepLinkScreen
import live.dots.ui.companies.list.loadCashbackQR
import live.dots.ui.companies.list.pageDestination
import live.dots.ui.models.cart.CartItemModel
import live.dots.ui.models.cart.MinOrderAmountHintModel
import live.dots.ui.models.company.CashbackQRModel
import live.dots.ui.models.company.CategoriesNavigationModel
import live.dots.ui.models.company.CategoryItemModel
import live.dots.ui.models.company.CompanyNameModel
import live.dots.ui.models.company.InfoCompositeModel
import live.dots.ui.models.company.InfoModel
import live.dots.ui.models.company.NoticeModel
import live.dots.ui.models.filters.CategoryFilterModel
import live.dots.ui.models.filters.FiltersCompositeModel
import live.dots.ui.models.item.GridItemModel
import live.dots.ui.models.item.ItemModel
import live.dots.ui.models.promotion.PromotionModel
import live.dots.ui.models.promotion.PromotionsCompositeModel
import live.dots.ui.splash.SplashViewModel
import live.dots.utils.exceptions.GeneralException
import live.dots.utils.helpers.AppThemeHelper
import live.dots.utils.helpers.CurrencyHelper
import live.dots.utils.helpers.PriceHelper
import live.dots.utils.helpers.schedulers.CompanyScheduleHelper

/**
 * A company's menu: the company, its categories with their items, the filter chips, the info row
 * and promotions, the cart button's prices, favorites, and adding an item to the cart.
 */
class CompanyDetailViewModel @Inject constructor(
    private val localStorageService: LocalStorageService,
    private val addressRepository: AddressRepository,
    private val itemsRepository: ItemsRepository,
    private val companiesRepository: CompaniesRepository,
    private val userRepository: UserRepository,
    private val cartRepository: CartRepository,
    private val currencyHelper: CurrencyHelper,
    private val scheduleHelper: CompanyScheduleHelper,
    private val itemsInteractor: ItemsInteractor,
    private val application: Application,
    private val analyticManager: AnalyticManager,
    private val checkoutRepository: CheckoutRepository,
    override val appRepository: AppRepository,
    private val appThemeHelper: AppThemeHelper
) : CoroutineViewModel(), DeepLinkScreen {

    /**
     * Set to Loading by getCompanyInfo, to Data only by setData, and to Error by any load or cart
     * action that throws.
     */
    val viewState = MutableStateFlow<ViewState<List<ViewModel>>>(ViewState.Idle)
    /**
     * Stays null until the collector started by updateShouldShowCartButtonState sees its first
     * cart emission.
     */
    val shouldShowCartLayout = MutableStateFlow<Boolean?>(null)
    /**
     * Filled by loadPrices from PriceHelper.getPrices for the current cart; null until then.
     */
    val prices = MutableStateFlow<Pair<Double?, Double>?>(null)
    val currency = MutableStateFlow(Pair("", ""))
    val informer = MutableStateFlow<MinOrderAmountHintModel?>(null)
    val appBarIsExpanded = MutableStateFlow(false)
    /**
     * A null value means no search; any change after the first emission redraws the menu through
     * the collector started in init.
     */
    val searchText = MutableStateFlow<String?>(null)
    val chatType = MutableStateFlow("chatra")
    val mediaNotifications = MutableStateFlow<List<MediaNotification>>(emptyList())
    val resolvedItemId = MutableStateFlow<String?>(null)
    val resolvedCategoryId = MutableStateFlow<String?>(null)
    val resolvedCompanyId = MutableStateFlow<String?>(null)
    val resolvedOpenDeliveryPriceInfo = MutableStateFlow<Boolean?>(null)
    val address = MutableStateFlow<UserAddress?>(null)
    /**
     * Set by onCategoryFilterClicked; null when the tapped category isn't among the categories the
     * current search shows.
     */
    val positionOfSelectedCategory = MutableStateFlow<Int?>(null)
    val filtersList = MutableStateFlow<List<ViewModel>?>(null)
    val shouldShowNoticeMessage = MutableStateFlow<Pair<Boolean, NoticeMessage>?>(null)
    val userState: Flow<UserState> = userRepository.userState
    override val externalUrl = MutableStateFlow<String?>(null)
    /**
     * Written only by resolveNavigation when a deep link maps to a page in the app.
     */
    val destinationFlow = MutableStateFlow<Pair<Int, Bundle?>?>(null)

    /**
     * Empty until getCompanyInfo runs; getItems, the favorites calls and addItemToCart all use
     * this id.
     */
    var companyId = ""
    var company: Company? = null
    var deliveryTypes: List<CheckoutDeliveryType> = ArrayList()
    var promos: List<PromotionModel> = emptyList()
    /**
     * Index of the selected chip among the shown categories, or -1 when none matches
     * selectedCategoryId.
     */
    var filtersIsSelectedPosition = -1
    var previousCategory: CategoryItemModel? = null
    var nextCategory: CategoryItemModel? = null
    var dateFormatType = "international"
    var timezone = ""
    var isItemFavoritesSupported = false
    private var isCompanyFavoritesSupported = false
    var userFavorites = UserFavorites(emptyList(), emptyList())
    /**
     * Every assignment, including the two in init, stores the value through setIsTutorialShown in
     * a new coroutine; tutorialShown_2's setter makes the same call.
     */
    var tutorialShown = true
        set(value) {
            field = value
            launch { localStorageService.setIsTutorialShown(value) }
        }
    var tutorialShown_2 = true
        set(value) {
            field = value
            launch { localStorageService.setIsTutorialShown(value) }
        }
    val refreshMap: MutableMap<String, Boolean> = HashMap()

    private var isMonoCompany = false
    private var isOpenedFromCategories = false
    private var selectedCategoryId = ""
    private var companyAddressId: String? = null
    /**
     * First comes from getCategoryFiltersAndItems, then is replaced by
     * getItemsWithItemsCountInCart on every cart emission; searches and chip lookups read it.
     */
    private var categories: List<CategoryItem> = emptyList()
    private var seenMediaNotificationIds: List<String> = emptyList()
    private var minDeliveryPrice: Double? = null
    private var cityUrl = ""
    private var domain = ""
    private var cashbackQR: CashbackQRModel? = null

    /**
     * itemId, modifiers and count hold the add-to-cart request while dialogs are open, so
     * addItemToCart can read them after the user answers.
     */
    private var itemId = ""
    private var modifiers: List<Modifier>? = null
    private var count = 0
    /**
     * Kept so a repeated getCompanyInfo cancels the earlier cart subscription instead of stacking
     * a second one.
     */
    private var cartItemsJob: Job? = null

    /**
     * Reads the stored settings once, in this order, before the city and search collectors start.
     */
    init {
        launch {
            dateFormatType = localStorageService.getDateFormatType()
            chatType.value = localStorageService.getChatType()
            localStorageService.getIsTutorialShown().let { tutorialShown = it; tutorialShown_2 = it }
            // When the stored JSON yields no object, reading ids throws NullPointerException and
            // the list falls back to empty.
            seenMediaNotificationIds = try {
                Gson().fromJson(localStorageService.getSeenMediaNotifications(), IdsList::class.java).ids
            } catch (e: NullPointerException) {
                emptyList()
            }
            userFavorites = try {
                Gson().fromJson(localStorageService.getUserFavorites(), UserFavorites::class.java)
            } catch (e: NullPointerException) {
                UserFavorites(emptyList(), emptyList())
            }
            // Each city emission refreshes the share link parts, the timezone used for opening
            // hours and the currency pair.
            addressRepository.currentCity().onEach {
                cityUrl = it.url
                domain = localStorageService.getDomain()
                timezone = localStorageService.getTimezone() ?: ""
                currency.value = currencyHelper.getCurrencyPair()
            }.launchIn(viewModelScope)
            // The state flow hands its current value to a new collector at once; drop(1) skips it,
            // so only later changes run setData.
            searchText.drop(1).onEach { setData() }.launchIn(viewModelScope)
        }
    }

    fun setMonoCompany(isMonoCompany: Boolean) {
        this.isMonoCompany = isMonoCompany
    }

    fun setCategoryId(categoryId: String) {
        selectedCategoryId = categoryId
    }

    fun setOpenedFromCategories(isOpenedFromCategories: Boolean) {
        this.isOpenedFromCategories = isOpenedFromCategories
    }

    fun logCategoriesScroll() = analyticManager.logEvent(AnalyticEvent.CompanyCategoriesScroll, null)

    fun onResume() {
        getCartInfo()
    }

    fun getUserAddress() = launch {
        address.value = addressRepository.savedUserAddress()
    }

    fun getCompanyInfo(id: String?, companyAddressId: String?) = launch {
        try {
            viewState.value = ViewState.Loading
            // Mono mode passes no id: the city's one company is shown.
            companyId = id ?: localStorageService.getMonoCompanyInCityId()!!
            this@CompanyDetailViewModel.companyAddressId = companyAddressId
            val company = companiesRepository.getCompanyById(companyId, companyAddressId)
            currency.value = currencyHelper.getCurrencyPair()
            // A failure to load media notifications leaves an empty list and doesn't fail the
            // screen.
            mediaNotifications.value = runCatching {
                appRepository.loadMediaNotifications(SplashViewModel.ACCOUNT_ID, localStorageService.getCurrentCityId(), companyId)
            }.getOrDefault(emptyList())
            // The repository's current company is refreshed only when it is this same company, so
            // a cart held for another company keeps its own.
            if (companyId == companiesRepository.getCurrentCompany()?.id) companiesRepository.setCurrentCompany(company)
            promos = company.promotions.filter { it.showOnCompany }.map { PromotionModel(it) }
            val position = addressRepository.savedUserAddress()?.position
            // When the delivery-type request fails, the types carried on the company are used
            // instead.
            deliveryTypes = try {
                checkoutRepository.getDeliveryTypes(
                    companyId, position?.latitude?.toFloat(), position?.longitude?.toFloat()
                )
            } catch (e: Exception) {
                company.deliveryTypes
            }
            // A null address id is passed on as an empty string.
            categories = itemsInteractor.getCategoryFiltersAndItems(companyId, companyAddressId ?: "")
            cashbackQR = loadCashbackQR(localStorageService.getShowCashbackProfileOnCompany(), localStorageService, userRepository)
            // The company is shown once its menu is at hand.
            this@CompanyDetailViewModel.company = company
            appBarIsExpanded.value = true
            company.noticeMessage?.let { shouldShowNoticeMessage.value = Pair(true, it) }
            // Every cart change reloads the items, so the counts on the menu stay current.
            cartItemsJob?.cancel()
            cartItemsJob = itemsInteractor.cartItems.onEach { getItems() }.launchIn(viewModelScope)
        } catch (e: Exception) {
            // Any failure above, including a missing mono-company id, ends in the error state, and
            // the cart subscription isn't started.
            viewState.value = ViewState.Error(e)
        }
    }

    /**
     * Reloads the categories for companyId with their cart counts and redraws; it's the path that
     * puts the menu on screen after getCompanyInfo.
     */
    private fun getItems() = launch {
        try {
            categories = itemsInteractor.getItemsWithItemsCountInCart(companyId)
            setData()
        } catch (e: Exception) {
            viewState.value = ViewState.Error(e)
        }
    }

    /** The categories whose name, or one of whose items' names, holds the search text. */
    private fun searchedCategories(): List<CategoryItem> {
        // Only item names are compared, both lowercased; categories are kept with just their
        // matching items. With the text "sou", a category holding "Soup" and "Tea" keeps only
        // "Soup", and a category with no match drops out even if its own name matches. An empty
        // text matches every item.
        val text = searchText.value?.lowercase() ?: return categories
        return categories.mapNotNull { category ->
            val items = category.items.filter { it.name.lowercase().contains(text) }
            if (items.isEmpty()) null else category.copy(items = items)
        }
    }

    /**
     * Returns without emitting until getCompanyInfo has stored the company, so cart emissions
     * before that draw nothing.
     */
    private fun setData() {
        val company = company ?: return
        val shown = searchedCategories()
        val models = arrayListOf<ViewModel>()
        // The header rows come first in this order, so category rows start after them in the
        // adapter list.
        models.add(CompanyNameModel(company.companyName ?: company.name ?: "", company.logo, company.address))
        cashbackQR?.let { models.add(it) }
        models.add(InfoCompositeModel(infoModels(company)))
        company.noticeMessage?.let { models.add(NoticeModel(it)) }
        if (promos.isNotEmpty()) models.add(PromotionsCompositeModel(promos))
        models.addAll(shown.map { category ->
            // Display type 1 lays a category out as a two-column grid; the others as rows.
            CategoryItemModel(category, category.items.map { if (category.displayType == 1) GridItemModel(it) else ItemModel(it) })
        })
        // The navigation row is added only when at least one category survives the search.
        if (shown.isNotEmpty()) models.add(CategoriesNavigationModel())
        // The chips go last, and setFilters also refreshes filtersList and the neighbouring
        // categories.
        models.add(setFilters(shown))
        viewState.value = ViewState.Data(models)
    }

    /** The category chips, with the selected one marked, and the categories either side of it. */
    private fun setFilters(shown: List<CategoryItem>): FiltersCompositeModel {
        // With shown categories A, B, C and B selected, the index is 1, so previous is A and next
        // is C. With no match the index is -1: getOrNull(-2) gives no previous, and the guard
        // stops getOrNull(0) from offering A as next.
        val selected = shown.indexOfFirst { it.id == selectedCategoryId }
        filtersIsSelectedPosition = selected
        previousCategory = shown.getOrNull(selected - 1)?.let { CategoryItemModel(it, emptyList()) }
        nextCategory = if (selected >= 0) shown.getOrNull(selected + 1)?.let { CategoryItemModel(it, emptyList()) } else null
        val filters = FiltersCompositeModel(shown.map { CategoryFilterModel(it.id, it.name, it.id == selectedCategoryId) })
        filtersList.value = listOf(filters)
        return filters
    }

    /**
     * Builds the info row in a fixed order: info, rating when reviews are shown, delivery time,
     * delivery, address when the company lists addresses, heart when item favorites are on, then
     * share.
     */
    private fun infoModels(company: Company): List<InfoModel> {
        val items = arrayListOf(InfoModel(6, "", R.drawable.ic_info))
        if (company.showReviews) items.add(InfoModel(2, company.rating.toString(), R.drawable.ic_orange_star))
        company.deliveryTime?.let { items.add(InfoModel(3, it.label ?: it.title ?: "", R.drawable.ic_time)) }
        company.delivery?.let { items.add(InfoModel(4, it.label ?: it.title ?: "", R.drawable.ic_free_delivery)) }
        if (!company.addresses.isNullOrEmpty()) items.add(InfoModel(8, company.address ?: "", R.drawable.ic_location))
        // Read when the list is built, so a change from refreshFavoritesSupportedStatus shows
        // after the next redraw.
        if (isItemFavoritesSupported) items.add(InfoModel(1, "", R.drawable.ic_heart_outlined))
        items.add(InfoModel(7, "", R.drawable.ic_share))
        return items
    }

    /** Marks on the chips the category of the row in view: an item's id, or a category's own. */
    fun switchCategory(id: String) {
        // Looks through all categories, not just the searched ones, and accepts either a category
        // id or the id of any item inside it.
        val category = categories.firstOrNull { c -> c.id == id || c.items.any { it.id == id } } ?: return
        // Nothing is re-emitted while the row in view stays in the already selected category.
        if (category.id == selectedCategoryId) return
        selectedCategoryId = category.id
        setFilters(searchedCategories())
    }

    /**
     * A null id does nothing, and no analytics event is logged for it.
     */
    fun onCategoryFilterClicked(id: String?) {
        id ?: return
        analyticManager.logEvent(AnalyticEvent.TapCompanyCategory, null)
        switchCategory(id)
        // The scroll target is set after the chips are updated, so both reflect the same category.
        positionOfSelectedCategory.value = categoryPosition(id)
    }

    /** The row of the category's first item in the menu list (the first category has no title row). */
    private fun categoryPosition(id: String): Int? {
        // Counts the rows of the earlier shown categories: one title row for each but the first,
        // one for an enabled informer, and one per item. With A (2 items) then B (3 items,
        // informer on) then C, A gives 0, B gives 2, and C gives 2 + 1 + 1 + 3 = 7. The count
        // starts at the first category, not at the header rows setData puts before it.
        var position = 0
        searchedCategories().forEachIndexed { index, category ->
            if (category.id == id) return position
            if (index != 0) position++
            if (category.informer?.enabled == true) position++
            position += category.items.size
        }
        return null
    }

    /**
     * Clears the selection and rebuilds the chips from the current search, so no previous or next
     * category is offered.
     */
    fun resetCategoryFilters() {
        selectedCategoryId = ""
        setFilters(searchedCategories())
    }

    /**
     * Works on the repository's current company, not this screen's company, and does nothing when
     * there is none.
     */
    fun getCartInfo() = launch {
        try {
            val company = companiesRepository.getCurrentCompany() ?: return@launch
            val currentCart = cartRepository.cartItems()
            val info = cartRepository.getCartInfo(company.id, currentCart)
            minDeliveryPrice = info.minPriceForFreeDelivery
            val (deliveryAmount, dishesAmount) = PriceHelper().getPricesWithPackage(
                currentCart.map { CartItemModel(it) }, company, deliveryType = localStorageService.getSelectedDeliveryType()
            )
            // The hint shows how much is left to the company's minimum order, while anything is.
            val settings = company.orderMinimumAmountSettings
            // Without settings the hint is cleared; when the settings exist but are disabled, the
            // informer keeps its last value.
            if (settings == null) informer.value = null
            else if (settings.enabled) {
                // The delivery amount is used when it is set and non-zero, otherwise the dishes
                // amount. With a minimum of 500 and dishes of 320, the hint shows 180 left; with
                // dishes of 520 the difference is -20 and the hint is cleared.
                val total = if ((deliveryAmount ?: 0.0) != 0.0) deliveryAmount ?: 0.0 else dishesAmount
                val diff = settings.amount - total
                informer.value = if (diff <= 0) null
                else MinOrderAmountHintModel(settings.amount.toDouble(), total, diff, currencyHelper.getCurrencyPair())
            }
        } catch (e: Exception) {
            // The informer stays as it was when the cart info can't be had.
        }
    }

    /**
     * Each call starts another collector in viewModelScope. On every cart emission the button
     * shows when some item has a positive count and the cart's city is unset or matches the
     * current city.
     */
    fun updateShouldShowCartButtonState() {
        cartRepository.getCartItems().onEach { cartItems ->
            val cartCityId = localStorageService.getCartCityId()
            // An empty stored cart city counts as the same city.
            val isSameCity = cartCityId.isEmpty() || cartCityId == localStorageService.getCurrentCityId()
            shouldShowCartLayout.value = cartItems.any { it.count > 0 } && isSameCity
            loadPrices()
        }.launchIn(viewModelScope)
    }

    /**
     * Like getCartInfo, prices are taken for the repository's current company.
     */
    private fun loadPrices() = launch {
        val company = companiesRepository.getCurrentCompany() ?: return@launch
        val cartItems = cartRepository.cartItems().map { CartItemModel(it) }
        prices.value = PriceHelper().getPrices(cartItems, company, localStorageService.getSelectedDeliveryType())
    }

    /**
     * Stores the request first, then either goes straight to the schedule check or asks to clear a
     * cart that holds another company's items.
     */
    fun addSelectedItemToCart(
        itemId: String,
        quantity: Int,
        selectedModifiers: List<Modifier>?,
        context: Context,
        res: Resources,
        successAnimation: () -> Unit,
        errorAnimation: () -> Unit
    ) = launch {
        try {
            val currentCompanyId = localStorageService.getCurrentCompanyId()
            this@CompanyDetailViewModel.itemId = itemId
            this@CompanyDetailViewModel.count = quantity
            this@CompanyDetailViewModel.modifiers = selectedModifiers
            // Another company's items in the cart: ask before the cart is cleared.
            if (currentCompanyId.isEmpty() || currentCompanyId == companyId) {
                checkIfCompanyIsWorking(context, res, successAnimation)
            } else if (cartRepository.countOfItemsInCart() > 0) {
                showCompanyConflictAlert(context, res, successAnimation, errorAnimation)
            } else {
                checkIfCompanyIsWorking(context, res, successAnimation)
            }
        } catch (e: Exception) {
            // A GeneralException from the schedule check, raised when the company has no schedule,
            // also lands here.
            errorAnimation()
            viewState.value = ViewState.Error(e)
        }
    }

    /**
     * Yes clears the cart and then continues with the schedule check; no runs onCancel and leaves
     * the cart as it is.
     */
    private fun showCompanyConflictAlert(context: Context, res: Resources, completion: () -> Unit, onCancel: () -> Unit) {
        BaseDialogFragment(
            context,
            res.getString(R.string.item_alert_resolve_title),
            res.getString(R.string.item_alert_resolve_msg),
            res.getString(R.string.item_alert_resolve_yes),
            res.getString(R.string.item_alert_resolve_no),
            { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
                // The launched coroutine runs outside addSelectedItemToCart's try, so its failures
                // don't reach that catch.
                launch {
                    cartRepository.clearCart()
                    checkIfCompanyIsWorking(context, res, completion)
                }
            },
            { dialogInterface: DialogInterface, _: Int ->
                onCancel()
                dialogInterface.dismiss()
            }
        ).show()
    }

    /**
     * Requires the loaded company's schedule.
     */
    private suspend fun checkIfCompanyIsWorking(context: Context, res: Resources, completion: () -> Unit) {
        val schedule = company?.schedule ?: throw GeneralException(
            res.getString(R.string.general_oops), res.getString(R.string.general_alert_default_error_msg)
        )
        // A closed company with an empty cart asks about a preorder first.
        if (scheduleHelper.isWorkingNow(schedule, timezone) || cartRepository.countOfItemsInCart() > 0) {
            // The success callback runs before the item is written to the cart.
            completion()
            addItemToCart()
        } else {
            // The message shows the company name and the two days' schedule from the helper,
            // formatted with the stored date format and timezone.
            val scheduleTuple = scheduleHelper.getScheduleForTheTwoDays(schedule, res, dateFormatType, timezone)
            BaseDialogFragment(
                context,
                res.getString(R.string.general_oops),
                res.getString(
                    R.string.item_alert_preorder_msg,
                    company?.companyName ?: company?.name ?: "",
                    scheduleTuple.first,
                    scheduleTuple.second
                ),
                res.getString(R.string.general_ok),
                null,
                { dialogInterface: DialogInterface, _: Int ->
                    dialogInterface.dismiss()
                    // With OK the item is added as a preorder; the dialog offers no cancel button.
                    completion()
                    launch { addItemToCart() }
                },
                null
            ).show()
        }
    }

    /**
     * Makes this company the repository's current company before adding, so the following
     * getCartInfo and the price collectors read it.
     */
    private suspend fun addItemToCart() {
        val company = company ?: return
        companiesRepository.setCurrentCompany(company)
        // The item is looked up again by companyId and the stored itemId, and count and modifiers
        // come from the pending request.
        val item = itemsInteractor.getItemById(companyId, itemId)
        cartRepository.addItemToCart(modifiers, count, item)
        analyticManager.logAddToCart(item, count, localStorageService.getCurrencyToken())
        getCartInfo()
    }

    /**
     * Only the positive button runs completion; the other just closes the dialog.
     */
    fun showOutOfZoneAlert(context: Context, res: Resources, completion: () -> Unit) {
        BaseDialogFragment(
            context,
            res.getString(R.string.delivery_unavailable),
            res.getString(R.string.out_of_delivery_zone_description),
            res.getString(R.string.alert_address_unavailable_neg_btn),
            res.getString(R.string.general_close),
            { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
                completion()
            },
            { dialogInterface: DialogInterface, _: Int -> dialogInterface.dismiss() }
        ).show()
    }

    fun showInactiveCompanyAlert(context: Context, res: Resources) {
        BaseDialogFragment(
            context,
            res.getString(R.string.general_oops),
            res.getString(R.string.company_pause_alert_msg),
            res.getString(R.string.general_ok),
            null,
            { dialogInterface: DialogInterface, _: Int -> dialogInterface.dismiss() },
            null
        ).show()
    }

    fun showNoticeMessage(noticeMessage: NoticeMessage) {
        shouldShowNoticeMessage.value = Pair(true, noticeMessage)
    }

    /**
     * Checks the locally held favorites, which come from storage in init, reloadAfterLogin or
     * updateUserFavorites.
     */
    fun isItemFavorite(itemId: String): Boolean = userFavorites.items.contains(itemId)

    /**
     * Redraws through getItems, which also reloads the categories from the interactor.
     */
    fun updateUserFavorites(userFavorites: UserFavorites) {
        this.userFavorites = userFavorites
        getItems()
    }

    /**
     * Both flags need favorites support and a signed-in user, plus their own enabled setting; the
     * returned Job lets reloadAfterLogin wait for it.
     */
    fun refreshFavoritesSupportedStatus() = launch {
        val loggedIn = localStorageService.isUserLoggedIn()
        val supported = localStorageService.getIsFavoritesSupported()
        isCompanyFavoritesSupported = supported && localStorageService.getIsCompaniesFavoritesEnabled() && loggedIn
        isItemFavoritesSupported = supported && localStorageService.getIsItemsFavoritesEnabled() && loggedIn
    }

    fun isCompanyFavoritesSupported() = isCompanyFavoritesSupported

    fun isCompanyFavorite(): Boolean = userFavorites.companies.contains(companyId)

    /** Adds the company to the favorites or takes it out, on the backend and here. */
    fun companyFavoriteDidTap(completion: () -> Unit) = launch {
        // Local favorites and storage change only after the backend call succeeds; a failure sets
        // the error state and skips completion.
        try {
            val favorite = isCompanyFavorite()
            if (favorite) companiesRepository.removeCompanyFromFavorites(companyId)
            else companiesRepository.addCompanyToFavorites(companyId)
            // List minus and plus give new lists, and the add branch runs only when the id isn't
            // already there.
            val companies = if (favorite) userFavorites.companies - companyId else userFavorites.companies + companyId
            userFavorites = UserFavorites(companies, userFavorites.items)
            localStorageService.setUserFavorites(Gson().toJson(userFavorites))
            completion()
        } catch (e: Exception) {
            viewState.value = ViewState.Error(e)
        }
    }

    fun getSeenMediaNotificationIds() = seenMediaNotificationIds

    /**
     * The in-memory list is replaced at once; the stored JSON follows when the coroutine writes
     * it.
     */
    fun saveSeenMediaNotificationIds(ids: List<String>) = launch {
        seenMediaNotificationIds = ids
        localStorageService.setSeenMediaNotifications(Gson().toJson(IdsList(ids)))
    }

    /** After a sign-in, the favorites and the company are loaded again for the user. */
    fun reloadAfterLogin() = launch {
        try {
            userFavorites = userRepository.getAndSaveUserFavorites()
        } catch (e: Exception) {
            // Favorites stay as they were.
        }
        // Waiting here makes the new favorites flags take effect before the company is loaded
        // again.
        refreshFavoritesSupportedStatus().join()
        getCompanyInfo(companyId, companyAddressId)
    }

    fun companySharePath(): String =
        company?.let { if (domain.isEmpty() || cityUrl.isEmpty()) "" else "https://$domain/$cityUrl/${it.url}" } ?: ""

    /** A link from a promotion or media notification opens its page in the app, as on the company list. */
    fun handleLink(url: String?) = launch {
        // A null url does nothing; otherwise the handler resolves the link and calls back into
        // resolveNavigation.
        url?.let { DeepLinkHandler(it, this@CompanyDetailViewModel).run() }
    }

    /** As the company list does; a city page or no page stays here. */
    override fun resolveNavigation(page: Pair<String, Bundle>?): Any? {
        // Unit tells the handler the page is dealt with, while null means pageDestination has no
        // screen for it.
        page ?: return Unit
        val destination = pageDestination(page.first, page.second) ?: return null
        destinationFlow.value = destination
        return Unit
    }
}
