/*
 * Drives the cart screen: it turns the repository's cart lines, the current company, server cart
 * info and stored settings into one ordered list of row models in viewState, along with prices, a
 * min-order hint, a cutlery row, promotion states and recommended items. getCartItems must run
 * first, because it is the only place that sets company, which row building, pricing and the
 * min-order check read; it then fetches cart info, prices the rows and picks recommendations.
 * Later emissions of the repository's cart flow call updateItems, and each new prices value
 * refreshes the min-order hint and rebuilds the rows, so rows and prices feed each other through
 * viewState and prices. Adding, deleting and cutlery actions change the repository or the cutlery
 * model and republish rows themselves. The stored delivery type filters promotions, and the
 * delivery types loaded from init decide whether a cutlery row is offered.
 */
package live.dots.ui.cart

import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import live.dots.analytic.AnalyticEvent
import live.dots.analytic.AnalyticManager
import live.dots.local.LocalStorageService
import live.dots.mapper.toModel
import live.dots.model.cart.CartInfoPopupData
import live.dots.model.cart.CartItem
import live.dots.model.checkout.CheckoutDeliveryType
import live.dots.model.company.Company
import live.dots.model.favorites.UserFavorites
import live.dots.model.item.Item
import live.dots.model.item.ItemPromotion
import live.dots.model.item.modifiers.Modifier
import live.dots.model.settings.ABTest
import live.dots.repository.AddressRepository
import live.dots.repository.AppRepository
import live.dots.repository.CartRepository
import live.dots.repository.CompaniesRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState
import live.dots.ui.companies.ItemsInteractor
import live.dots.ui.models.cart.CartAppliedDiscountsModel
import live.dots.ui.models.cart.CartHintsModel
import live.dots.ui.models.cart.CartItemModel
import live.dots.ui.models.cart.CartItemPromotionModel
import live.dots.ui.models.cart.CartTitleModel
import live.dots.ui.models.cart.CutleryCartItemModel
import live.dots.ui.models.cart.MinAmountHintModel
import live.dots.ui.models.cart.MinDeliveryHintModel
import live.dots.ui.models.cart.MinOrderAmountHintModel
import live.dots.ui.models.cart.PackageModel
import live.dots.ui.models.company.CategoryCartInfoModel
import live.dots.ui.models.company.CompanyCategoryModel
import live.dots.ui.models.company.CompanyNameModel
import live.dots.ui.models.item.ItemModel
import live.dots.ui.orders.checkout.helpers.CheckoutInteractor
import live.dots.utils.Constants
import live.dots.utils.helpers.CurrencyHelper
import live.dots.utils.helpers.PriceHelper
import live.dots.utils.helpers.schedulers.CompanyScheduleHelper
import live.dots.utils.helpers.schedulers.PromotionScheduleHelper

class CartViewModel @Inject constructor(
    private val cartRepository: CartRepository,
    private val companiesRepository: CompaniesRepository,
    private val appRepository: AppRepository,
    private val addressRepository: AddressRepository,
    private val currencyHelper: CurrencyHelper,
    private val checkoutInteractor: CheckoutInteractor,
    private val localStorageService: LocalStorageService,
    private val itemsInteractor: ItemsInteractor,
    private val promotionScheduleHelper: PromotionScheduleHelper,
    private val scheduleHelper: CompanyScheduleHelper,
    private val analyticManager: AnalyticManager,
) : CoroutineViewModel() {
    /**
     * Every new row list comes from getItemsList. Several methods read CartItemModel and
     * PackageModel rows back from here, so what was last published feeds pricing, the initial
     * cutlery count and add-to-cart analytics.
     */
    val viewState = MutableStateFlow<ViewState<List<ViewModel>>>(ViewState.Idle)
    val showCartInfoPopupData = MutableStateFlow<CartInfoPopupData?>(null)
    /**
     * Two totals from PriceHelper. Where one amount is needed, the first is used when it is
     * non-null and not 0.0, else the second; promotions with applicableOnAllItems always compare
     * against the second. The pair is null until getTotalPrice publishes, and it is read as 0.0
     * meanwhile.
     */
    val prices = MutableStateFlow<Pair<Double?, Double>?>(null)
    var currency = MutableStateFlow(Pair("", ""))
    var isRecommendedShown = false
    var companyAddressId: String? = null
    var companyId: String? = null
    private var isMonoCompanyInCity: Boolean = false
    private var worktimeInfoText: String? = null
    var recommendedItems: List<ItemModel> = emptyList()
    var minOrderAmountHint: MinOrderAmountHintModel? = null
    /**
     * Set only in getCartItems. isMinOrderSatisfied, refreshMinOrderAmountHint, getItemsList and
     * getTotalPrice throw UninitializedPropertyAccessException if they are called before it.
     */
    private lateinit var company: Company
    /**
     * Written only by getTotalPrice, for companies with payForBox. Besides filling the package
     * row, whether it is non-zero is passed to calculateItemsPrice when promotion amounts are
     * computed.
     */
    var packagePrice: Double = 0.0
    /**
     * Null means no cutlery row. When the selected checkout delivery type allows a people count,
     * each item add or delete replaces it with a model holding the total item count, which
     * discards counts set with the cutlery buttons.
     */
    private var cutleryItemModel: CutleryCartItemModel? = null
    var cutleryCount: Int? = null
        get() = cutleryItemModel?.count
    var isUserLoggedIn = false
    /**
     * Together with itemId and count below, holds the arguments of the last addSelectedItemToCart
     * call, which addItemToCart and getSelectedItem read.
     */
    private var modifiers: List<Modifier>? = null
    private var itemId: String = ""
    private var count: Int = 0
    /**
     * True until getRecommendedItems finishes. getCartItems fetches cart info only while it is
     * true, and recommendations are picked only then, so repeated getCartItems calls do neither.
     */
    private var getCartInfo = true
    /**
     * Holds -1 until init reads storage. With -1, every promotion that lists deliveryTypes is
     * excluded from the discount logic.
     */
    var selectedDeliveryType: Int = -1
    /**
     * Set from the last successful getCartInfo. While it is null, getItemsList adds no delivery
     * hint and generateDiscounts skips its type 2 check.
     */
    var minDeliveryPrice: Double? = null
    var isItemFavoritesSupported = false
    var userFavorites: UserFavorites = UserFavorites(listOf(), listOf())
    private var abTests: List<ABTest> = listOf()
    lateinit var selectedCheckoutDeliveryType: CheckoutDeliveryType

    init {
        currency.value = currencyHelper.getCurrencyPair()
        analyticManager.logEvent(AnalyticEvent.ViewCart)
        launch {
            // The cart flow's first emission is dropped, so updateItems runs only for later cart
            // changes. The first rows come from getCartItems, which also sets company, and
            // updateItems needs company.
            cartRepository.getCartItems()
                .drop(1)
                .onEach {
                    updateItems()
                }
                .launchIn(viewModelScope)
            // StateFlow delivers its current value on collection; the initial null prices are
            // skipped, because refreshMinOrderAmountHint reads company, which only getCartItems sets.
            // The hints read the prices, so the rows are made again with the new ones.
            prices.drop(1).onEach {
                refreshMinOrderAmountHint()
                viewState.value = ViewState.Data(getItemsList(cartRepository.cartItems()))
            }.launchIn(viewModelScope)

            isRecommendedShown = localStorageService.getIsRecommendedShown()
            selectedDeliveryType = localStorageService.getSelectedDeliveryType()
            isUserLoggedIn = localStorageService.isUserLoggedIn()
            abTests = appRepository.getABTestsFromDatabase()
            // When Gson returns null, assigning it to this non-null property throws
            // NullPointerException, which this catch turns into empty favorites. No other
            // exception is caught here.
            userFavorites = try {
                val gson = Gson()
                val json = localStorageService.getUserFavorites()
                gson.fromJson(json, UserFavorites::class.java)
            } catch (e: NullPointerException) {
                UserFavorites(listOf(), listOf())
            }
            isItemFavoritesSupported =
                localStorageService.getIsFavoritesSupported() && localStorageService.getIsItemsFavoritesEnabled() && localStorageService.isUserLoggedIn()
            // Launched after the storage reads above, since handleDeliveryTypesResult matches on
            // selectedDeliveryType and checks abTests.
            getDeliveryTypes()
            companyAddressId = localStorageService.getCurrentCompanyAddressId()
        }
    }

    /**
     * True without minimum-order settings. Otherwise it is false only when the setting is enabled
     * and a positive remaining amount left a hint. It answers from the last computed hint, which
     * the prices collector and the item actions refresh.
     */
    fun isMinOrderSatisfied(): Boolean {
        if (company.orderMinimumAmountSettings == null) {
            return true
        }
        return !(company.orderMinimumAmountSettings!!.enabled && minOrderAmountHint != null)
    }

    /**
     * Matches on the stored itemId and a row whose modifiers contain all the stored ones. Example:
     * stored [m1] matches a row with [m1, m2]; a row with null modifiers never matches, even when
     * the stored modifiers are null.
     */
    private fun getSelectedItem(): CartItemModel? {
        val cartItems =
            (viewState.value as? ViewState.Data)?.data?.filterIsInstance<CartItemModel>()
                ?: listOf()
        return cartItems.firstOrNull {
            it.item.id == itemId && it.modifiers?.containsAll(modifiers ?: listOf()) == true
        }
    }

    /**
     * Saved address coordinates are passed as Float, or as null without an address. A failure
     * replaces the whole row list with ViewState.Error.
     */
    private fun getDeliveryTypes() = launch {
        try {
            val companyId = localStorageService.getCurrentCompanyId()
            val userAddress = addressRepository.savedUserAddress()
            val deliveryTypes = checkoutInteractor.getDeliveryTypes(
                companyId,
                userAddress?.position?.latitude?.toFloat(),
                userAddress?.position?.longitude?.toFloat()
            )
            handleDeliveryTypesResult(deliveryTypes)
        } catch (e: Exception) {
            viewState.value = ViewState.Error(e)
        }
    }

    private fun handleDeliveryTypesResult(deliveryTypes: List<CheckoutDeliveryType>) {
        val type = deliveryTypes.firstOrNull { it.type == selectedDeliveryType }

        // Runs only when a loaded type matches selectedDeliveryType. Otherwise
        // selectedCheckoutDeliveryType stays uninitialized and no cutlery row is made.
        type?.let { deliveryType ->
            selectedCheckoutDeliveryType = deliveryType

            val isPeopleCountTestActive = abTests.firstOrNull {
                it.testKey == "peopleCountCartEditing"
            }
            val peopleCountCartEditing = FirebaseRemoteConfig.getInstance().getBoolean("peopleCountCartEditing")
            // The cutlery row needs the A/B test key among the stored tests, the remote config
            // flag on, and a delivery type that allows a people count. viewState is not
            // republished here, so the row shows at the next rebuild.
            if (isPeopleCountTestActive != null && peopleCountCartEditing) {
                val cartItems =
                    (viewState.value as? ViewState.Data)?.data?.filterIsInstance<CartItemModel>()
                        ?: listOf()
                // With no CartItemModel in viewState yet, the total is zero.
                val totalCount = cartItems.map { it.count }.fold(0) { acc, i -> acc + i }
                if (deliveryType.isPeopleCountAvailable) {
                    analyticManager.logEvent(AnalyticEvent.CompanyCutleryEnabled)
                    cutleryItemModel = CutleryCartItemModel(totalCount)
                }
            }
        }
    }

    fun recommendedItemsDidShow() = launch {
        isRecommendedShown = true
        localStorageService.setIsRecommendedShown(true)
    }

    /**
     * getTotalPrice reads cart rows from viewState. Once it publishes different prices, the init
     * collector refreshes the min-order hint and rebuilds these rows again.
     */
    private fun updateItems() = launch {
        val newItems = cartRepository.cartItems()
        val list = getItemsList(newItems)
        getTotalPrice()
        viewState.value = ViewState.Data(list)
    }

    /**
     * Adds through the repository, then refreshes cutlery, the min-order hint (with the current
     * prices) and the worktime note. getWorktimeInfoText publishes the new rows, and the analytics
     * lookup below depends on them.
     */
    fun onAddItemClick(itemId: String, modifiers: List<Modifier>?): Job {
        return launch {
            cartRepository.addItemToCart(modifiers, itemId)
            val newItems = cartRepository.cartItems()
            // reduce needs at least one cart line and throws NoSuchElementException on an empty
            // list. Example: counts 2 and 3 give 5.
            val totalCount = newItems.map { it.count }.reduce { acc, i -> acc + i }
            if (::selectedCheckoutDeliveryType.isInitialized && selectedCheckoutDeliveryType.isPeopleCountAvailable) {
                cutleryItemModel = CutleryCartItemModel(totalCount)
            }

            // companyId!! requires that getCartItems has found a company.
            val categories =
                companiesRepository.getCompanyCategories(companyId!!).items.map { item ->
                    CompanyCategoryModel(item)
                }
            refreshMinOrderAmountHint()
            getWorktimeInfoText(categories, newItems)
            val currencyToken = localStorageService.getCurrencyToken()
            // The cart row is matched on this call's itemId and modifiers. The logged quantity is
            // always 1.
            (viewState.value as? ViewState.Data)?.data?.filterIsInstance<CartItemModel>()
                ?.firstOrNull { it.item.id == itemId && it.modifiers?.containsAll(modifiers ?: listOf()) == true }
                ?.let {
                analyticManager.logAddToCart(
                    it.item,
                    1,
                    currencyToken
                )
            }
        }
    }

    /**
     * Same steps as onAddItemClick for a removal, without analytics. The reduce below throws if no
     * cart lines remain.
     */
    fun onDeleteItemClick(itemId: String, modifiers: List<Modifier>?): Job {
        return launch {
            cartRepository.deleteItemFromCart(modifiers, itemId)
            val newItems = cartRepository.cartItems()
            val totalCount = newItems.map { it.count }.reduce { acc, i -> acc + i }
            if (::selectedCheckoutDeliveryType.isInitialized && selectedCheckoutDeliveryType.isPeopleCountAvailable) {
                cutleryItemModel = CutleryCartItemModel(totalCount)
            }
            val categories =
                companiesRepository.getCompanyCategories(companyId!!).items.map { item ->
                    CompanyCategoryModel(item)
                }
            refreshMinOrderAmountHint()
            getWorktimeInfoText(categories, newItems)
        }
    }

    /**
     * Changes only an existing cutlery model, in place. Without one, the rows are still rebuilt
     * and the tap is still logged. onDeleteCutleryClick does the same with a decrement.
     */
    fun onAddCutleryClick() = launch {
        cutleryItemModel?.let { it.count += 1 }
        val list = getItemsList(cartRepository.cartItems())
        viewState.value = ViewState.Data(list)
        analyticManager.logEvent(AnalyticEvent.TapCutleryCart, bundleOf("action" to "increase"))
    }

    fun onDeleteCutleryClick() = launch {
        cutleryItemModel?.let { it.count -= 1 }
        val list = getItemsList(cartRepository.cartItems())
        viewState.value = ViewState.Data(list)
        analyticManager.logEvent(AnalyticEvent.TapCutleryCart, bundleOf("action" to "decrease"))
    }

    /**
     * The stored delivery type becomes -1, but selectedDeliveryType in this instance keeps its
     * value.
     */
    fun clearCart() = launch {
        analyticManager.logEvent(AnalyticEvent.TapClearCart)
        cartRepository.clearCart()
        localStorageService.setDeliveryType(-1)
    }

    fun clearCartId() = launch {
        localStorageService.setCartId(0)
        localStorageService.setCartCityId("")
    }

    /**
     * Stores the arguments in fields, then adds only when storage has no current company or that
     * company equals companyId from getCartItems; otherwise nothing happens. addItemToCart runs in
     * its own coroutine, so its exceptions do not reach this catch.
     */
    fun addSelectedItemToCart(
        selectedItemId: String,
        itemsCount: Int,
        itemModifiers: List<Modifier>?,
        isRecommendedItem: Boolean = false
    ) = launch {
        try {
            val currentCompanyId = localStorageService.getCurrentCompanyId()
            itemId = selectedItemId
            count = itemsCount
            modifiers = itemModifiers
            if (currentCompanyId.isEmpty() || (currentCompanyId == companyId)) {
                addItemToCart(isRecommendedItem)
            }
        } catch (e: Exception) {
            viewState.value = ViewState.Error(e)
        }
    }


    /**
     * Does nothing while companyId is null. Loads the full item, adds it with the stored count and
     * modifiers, and runs the same cutlery, hint and worktime refresh as onAddItemClick. For
     * recommended items it also refetches cart info, without the popup.
     */
    private fun addItemToCart(isRecommendedItem: Boolean) = launch {
        companyId?.let {
            val dishItem = itemsInteractor.getItem(itemId, it)
            cartRepository.addItemToCart(modifiers, count, dishItem)
            val cartItems = cartRepository.cartItems()
            val totalCount = cartItems.map { it.count }.reduce { acc, i -> acc + i }
            if (::selectedCheckoutDeliveryType.isInitialized && selectedCheckoutDeliveryType.isPeopleCountAvailable) {
                cutleryItemModel = CutleryCartItemModel(totalCount)
            }
            val categories = companiesRepository.getCompanyCategories(it).items.map { item ->
                CompanyCategoryModel(item)
            }
            refreshMinOrderAmountHint()
            getWorktimeInfoText(categories, cartItems)
            if (isRecommendedItem) {
                getCartInfo(cartItems, isRecommendedItem)
                analyticManager.logEvent(AnalyticEvent.AddRecommendedProduct)
            }
        }
    }

    /**
     * With no current company, only Loading is published. Worktime text and rows are published
     * before getTotalPrice, which prices those rows. refreshMinOrderAmountHint then uses whatever
     * prices hold at that moment, and the prices collector refreshes it once getTotalPrice
     * publishes.
     */
    fun getCartItems() = launch {
        try {
            viewState.value = ViewState.Loading
            companiesRepository.getCurrentCompany()?.let {
                company = it
                companyId = company.id
                val companyCategories =
                    companiesRepository.getCompanyCategories(companyId!!).items.map { item ->
                        CompanyCategoryModel(item)
                    }
                val newItems = cartRepository.cartItems()
                getWorktimeInfoText(companyCategories, newItems)
                if (getCartInfo) {
                    getCartInfo(newItems, false)
                }
                isMonoCompanyInCity = !localStorageService.getMonoCompanyInCityId().isNullOrEmpty()
                getItemsList(newItems)
                getTotalPrice()
                refreshMinOrderAmountHint()
                getRecommendedItems(newItems, 4)
            }
        } catch (e: Exception) {
            viewState.value = ViewState.Error(e)
        }
    }

    /**
     * The remaining amount is the setting amount minus the chosen price. Example: amount 500 with
     * prices (null, 320.0) uses 320 and leaves 180, so the hint is (500, 320, 180); prices (450.0,
     * 520.0) use 450 and leave 50; at or above 500 the hint is null. With settings present but
     * disabled, the hint is left as it was.
     */
    private fun refreshMinOrderAmountHint() {
        if (company.orderMinimumAmountSettings == null) {
            minOrderAmountHint = null
            return
        }

        if (company.orderMinimumAmountSettings!!.enabled) {
            val hintAmount = if (prices.value?.first ?: 0.0 != 0.0) {
                company.orderMinimumAmountSettings!!.amount - (prices.value?.first ?: 0.0)
            } else {
                company.orderMinimumAmountSettings!!.amount - (prices.value?.second ?: 0.0)
            }

            val newAmount = hintAmount.takeIf { hint -> hint > 0 }
            minOrderAmountHint = newAmount?.let {
                MinOrderAmountHintModel(
                    company.orderMinimumAmountSettings!!.amount.toDouble(),
                    if (prices.value?.first ?: 0.0 != 0.0) {
                        prices.value?.first ?: 0.0
                    } else {
                        prices.value?.second ?: 0.0
                    },
                    newAmount,
                    currency.value
                )
            }
        }
    }

    /**
     * Checks the categories of cart lines with a count above zero. A category adds its text only
     * when the text is non-empty, the category is not always on, it has work time entries and
     * scheduleHelper says it is closed now. When several qualify, the last one in
     * companyCategories wins. Rows are always republished.
     */
    private fun getWorktimeInfoText(companyCategories: List<CompanyCategoryModel>, items: List<CartItem>) {
        worktimeInfoText = null
        val categoryIds = items.filter { it.count > 0 }.map { it.item.companyCategoryId }
        companyCategories.forEach {
            if (categoryIds.contains(it.id)) {
                if (!it.workTimeInfoText.isNullOrEmpty() && !it.workTimeAlwaysOn) {
                    if (it.workTime != null && it.workTime!!.isNotEmpty()) {
                        if (!scheduleHelper.isCategoryWorkingNow(it.workTime)) {
                            worktimeInfoText = it.workTimeInfoText
                        }
                    }
                }
            }
        }
        viewState.value = ViewState.Data(getItemsList(items))
    }

    /**
     * Runs only while getCartInfo is true. Categories with no cart lines are shuffled, or all
     * categories when none is left, and each gives one random orderable item that is not in the
     * cart.
     */
    private fun getRecommendedItems(items: List<CartItem>, count: Int) = launch {
        if (getCartInfo) {
            val categoryFilters = itemsInteractor.getCategoryFiltersAndItems(company.companyId ?: company.id, localStorageService.getCurrentCompanyAddressId())
            val currentCategoryIds = items.map { it.item.companyCategoryId }
            val currentItemIds = items.map { it.item.id }
            val filteredCategories = categoryFilters.filter {
                !currentCategoryIds.contains(it.id)
            }.shuffled().ifEmpty {
                categoryFilters.shuffled()
            }
            var result: MutableList<Item>?

            with(filteredCategories) {
                result = this
                    .mapNotNull {
                        it.items.shuffled()
                            .firstOrNull { item ->
                                item.isAvailableToOrder && !currentItemIds.contains(
                                    item.id
                                )
                            }
                    }
                    .toMutableList()

                // Short lists are topped up, in category order, from orderable items of the chosen
                // categories that are neither picked nor in the cart. Example: count 4 with 2
                // picks and 5 candidates adds the first 2; with only 1 candidate it adds that one,
                // and the next pass finds none and stops at 3. Longer lists keep the first count
                // items.
                if (result!!.size <= count) {
                    while (result!!.size < count) {
                        val delta = count - result!!.size
                        val resultIds = result!!.map { it.id }
                        val extra = mutableListOf<Item>()

                        this.forEach { category ->
                            extra.addAll(
                                category.items
                                    .filter { item ->
                                        item.isAvailableToOrder && !resultIds.contains(item.id) && !currentItemIds.contains(
                                            item.id
                                        )
                                    }
                            )
                        }

                        if (extra.isEmpty()) {
                            break
                        }

                        if (extra.size < delta) {
                            result!!.addAll(extra)
                        } else {
                            for (i in 0 until delta) {
                                result!!.add(extra[i])
                            }
                        }
                    }
                } else {
                    result = result!!.subList(0, count)
                }
            }

            recommendedItems = result!!.map { i ->
                ItemModel(i)
            }
            val list = getItemsList(items)
            viewState.value = ViewState.Data(list)
            // Cleared after the first pick, which also stops getCartItems from fetching cart info
            // again.
            getCartInfo = false
        }
    }

    /**
     * Row order: company name unless a mono company is stored, worktime note, min-order hint, one
     * row per cart line, cutlery, package when payForBox, delivery hint, discount hints, applied
     * discounts, and recommendations unless remote config shows them as a bottom sheet. Promotions
     * with status 1 get no row.
     */
    private fun getItemsList(items: List<CartItem>): List<ViewModel> {
        val list = mutableListOf<ViewModel>()

        // Company info
        val companyNameModel = CompanyNameModel(
            company.companyName ?: company.name ?: "", company.logo, company.address
        )
        val packageModel = PackageModel(packagePrice, currency.value)

        if (!isMonoCompanyInCity) {
            list.add(companyNameModel)
        }

        // Work time info
        if (!worktimeInfoText.isNullOrEmpty()) list.add(CategoryCartInfoModel(worktimeInfoText!!))

        minOrderAmountHint?.let { list.add(it) }
        // Cart items
        list.addAll(items.map { item -> CartItemModel(item) })
        cutleryItemModel?.let { list.add(it) }

        // Discounts; status 0 is applied, 2 still needs a higher amount
        val discounts = generateDiscounts(items)
        if (company.payForBox) {
            list.add(packageModel)
        }
        if (minDeliveryPrice != null) {
            // Example: minDeliveryPrice 1000 with prices (null, 750.0) leaves 250, which adds the
            // hints header and a hint (1000, 750, 250, currency); a price of 1000 or more adds
            // nothing.
            val minPriceDiff =
                minDeliveryPrice!! - (if (prices.value?.first ?: 0.0 != 0.0) prices.value?.first
                    ?: 0.0 else prices.value?.second ?: 0.0)
            if (minPriceDiff > 0.0) {
                list.add(CartHintsModel())
                minDeliveryPrice?.let { mDP ->
                    list.add(
                        MinDeliveryHintModel(
                            mDP, (if (prices.value?.first ?: 0.0 != 0.0) prices.value?.first
                                ?: 0.0 else prices.value?.second ?: 0.0), minPriceDiff, currency.value
                        )
                    )
                }
            }
        }
        if (discounts.isNotEmpty() && discounts.any { it.status == 2 }) {
            // The hints header is shared, so it is added only if the delivery hint did not already
            // add it.
            if (list.filterIsInstance<CartHintsModel>().isEmpty()) {
                list.add(CartHintsModel())
            }
            list.addAll(discounts.filter { it.status == 2 }.map {
                // Example: minAmount 600 and an items price of 450 make a hint with 150 remaining.
                val itemsPrice = if (it.promotion.applicableOnAllItems) {
                    prices.value?.second ?: 0.0
                } else {
                    promotionScheduleHelper.calculateItemsPrice(items, it.promotion, packagePrice != 0.0)
                }
                MinAmountHintModel(
                    it.promotion.minAmount,
                    itemsPrice,
                    it.promotion.minAmount - itemsPrice,
                    currency.value,
                    it.promotion
                )
            })
        }

        if (discounts.filter { it.status == 0 }.isNotEmpty()) {
            list.add(CartAppliedDiscountsModel())
            list.addAll(discounts.filter { it.status == 0 })
        }

        if (recommendedItems.isNotEmpty() && !FirebaseRemoteConfig.getInstance().getBoolean("recommendedAsBottomSheet")) {
            list.add(CartTitleModel())
            list.addAll(recommendedItems)
        }
        return list
    }

    /**
     * Classifies each promotion of cart lines with a count above zero: 0 when it applies now, 2
     * when it would apply but its minimum amount is not reached, 1 otherwise. Eligibility
     * everywhere needs a working schedule, a condition listed in Constants.PROMOTION_CONDITIONS,
     * order type 5 when order types are listed, and the selected delivery type when delivery types
     * are listed.
     */
    private fun generateDiscounts(items: List<CartItem>): List<CartItemPromotionModel> {
        val dishItems = items.filter { item -> item.count > 0 }.map { item -> item.item }
        val allPromotions = mutableListOf<ItemPromotion>()
        // Collects eligible promotions of types 1, 2 and 3. The same promotion can be collected
        // from several lines.
        dishItems.forEach { dishItem ->
            val promotions = dishItem.promotions?.filter { pr ->
                (pr.type == 1
                        || pr.type == 3
                        || pr.type == 2)
                        && promotionScheduleHelper.isPromotionWorkingNow(pr)
                        && pr.conditions.any { condition -> Constants.PROMOTION_CONDITIONS.contains(condition) }
                        && (if (!pr.orderTypes.isNullOrEmpty()) pr.orderTypes!!.contains(5) else true)
                        && (if (pr.deliveryTypes == null) true else {
                    if (selectedDeliveryType == -1) {
                        false
                    } else {
                        pr.deliveryTypes!!.contains(selectedDeliveryType)
                    }
                })
            }.orEmpty()
            allPromotions.addAll(promotions)
        }

        // Keeps the first promotion per id, in the order first seen. These are the only promotions
        // returned.
        val idToPromos =
            allPromotions.map { it.id }.distinct().map { id -> allPromotions.first { it.id == id } }
        val activeDiscounts = mutableListOf<ItemPromotion>()
        // For each line, takes promotions that meet their minimum amount (the second price for
        // applicableOnAllItems, else calculateItemsPrice) and are type 3 or type 1 with a non-zero
        // discount. They are sorted ascending by getItemBasePromoPrice.
        dishItems.forEach { dishItem ->
            dishItem.promotions?.filter { promo ->
                (if (promo.minAmount != 0.0) {
                    if (promo.applicableOnAllItems) {
                        (prices.value?.second ?: 0.0) >= promo.minAmount
                    } else {
                        promotionScheduleHelper.calculateItemsPrice(items, promo, packagePrice != 0.0) >= promo.minAmount
                    }
                } else {
                    true
                }).let {
                    (promo.type == 1 && promo.discount != 0.0f || promo.type == 3)
                            && promotionScheduleHelper.isPromotionWorkingNow(promo)
                            && it
                            && Constants.PROMOTION_CONDITIONS.any { condition -> promo.conditions.contains(condition) }
                            && (if (!promo.orderTypes.isNullOrEmpty()) promo.orderTypes!!.contains(5) else true)
                            && (if (promo.deliveryTypes == null) true else {
                        if (selectedDeliveryType == -1) {
                            false
                        } else {
                            promo.deliveryTypes!!.contains(selectedDeliveryType)
                        }
                    })
                }
            }.orEmpty().sortedBy { promotionScheduleHelper.getItemBasePromoPrice(dishItem, it) }
                .also { sorted ->
                    sorted.firstOrNull {
                        // From that order, only the first non-combinable type 1 promotion is
                        // taken, then every combinable type 1 and every type 3.
                        it.type == 1 && !it.combinableWithOtherDiscounts
                    }?.let { promo ->
                        activeDiscounts.add(promo)
                    }
                    activeDiscounts.addAll(sorted.filter { it.type == 1 && it.combinableWithOtherDiscounts })
                    if (sorted.any { it.type == 3 }) activeDiscounts.addAll(
                        sorted.filter { it.type == 3 })
                }
        }

        // A type 2 promotion counts only when its minAmount equals minDeliveryPrice and the chosen
        // price reaches it. Example: with both at 1000, a price of 1200 gives -200, so it is
        // active; a price of 900 leaves 100, so it is not.
        minDeliveryPrice?.let {
            val fullDiscount =
                allPromotions.firstOrNull { promo ->
                    promo.type == 2 && promo.minAmount == it
                }

            fullDiscount?.let {
                val price = prices.value?.let {
                    if ((it.first ?: 0.0) != 0.0) {
                        it.first
                    } else {
                        it.second
                    }
                } ?: 0.0

                if ((it.minAmount - price) <= 0) {
                    activeDiscounts.add(it)
                }
            }
        }

        val mandatoryActiveDiscounts = activeDiscounts.toMutableList()
        val notAvailableDiscounts = mutableListOf<ItemPromotion>()

        // A line whose eligible discounts are not all applied adds its type 1 and 3 promotions
        // that miss only their minimum amount. Those get status 2 unless they are also active.
        items.filter { it.count > 0 }.forEach { item ->
            fun ItemPromotion.isValidDiscount(): Boolean {
                if (promotionScheduleHelper.isPromotionWorkingNow(this)
                    && (type == 1 || type == 3)
                    && (Constants.PROMOTION_CONDITIONS.any { condition -> conditions.contains(condition) })
                    && (if (!orderTypes.isNullOrEmpty()) orderTypes!!.contains(5) else true)
                    && (if (deliveryTypes == null) true else {
                        if (selectedDeliveryType == -1) {
                            false
                        } else {
                            deliveryTypes!!.contains(selectedDeliveryType)
                        }
                    })
                ) {
                    // True for a type 1 promotion with a non-zero discount, or a type 3 promotion,
                    // whose minimum amount is non-zero and not yet reached. A zero minAmount never
                    // counts as unreached.
                    return when (type) {
                        1 -> if (discount != 0.0f) {
                            if (minAmount != 0.0) {
                                if (applicableOnAllItems) {
                                    !((prices.value?.second ?: 0.0) >= minAmount)
                                } else {
                                    !(promotionScheduleHelper.calculateItemsPrice(items, this, packagePrice != 0.0) >= minAmount)
                                }
                            } else {
                                false
                            }
                        } else {
                            false
                        }
                        3 -> {
                            if (minAmount != 0.0) {
                                if (!applicableOnAllItems) {
                                    !(promotionScheduleHelper.calculateItemsPrice(items, this, packagePrice != 0.0) >= minAmount)
                                } else {
                                    !((prices.value?.second ?: 0.0) >= minAmount)
                                }
                            } else {
                                false
                            }
                        }
                        else -> false
                    }
                }
                return false
            }

            val allItemDiscounts =
                item.item.promotions?.filter { promo -> (promo.type == 1 || promo.type == 3) && promotionScheduleHelper.isPromotionWorkingNow(promo) && Constants.PROMOTION_CONDITIONS.any { condition -> promo.conditions.contains(condition) } && (if (!promo.orderTypes.isNullOrEmpty()) promo.orderTypes!!.contains(5) else true) && (if (promo.deliveryTypes == null) true else {
                    if (selectedDeliveryType == -1) {
                        false
                    } else {
                        promo.deliveryTypes!!.contains(selectedDeliveryType)
                    }
                })} ?: listOf()

            val alreadyActiveDiscounts =
                item.item.promotions?.filter { it.isValidDiscount() }?.sortedBy {
                    promotionScheduleHelper.getItemBasePromoPrice(
                        item.item, it
                    )
                } ?: listOf()

            val appliedDiscounts = mandatoryActiveDiscounts.filter { promo ->
                val meetsMinAmount = if (promo.minAmount != 0.0) {
                    if (!promo.applicableOnAllItems) {
                        promotionScheduleHelper.calculateItemsPrice(items, promo, packagePrice != 0.0) >= promo.minAmount
                    } else {
                        (prices.value?.second ?: 0.0) >= promo.minAmount
                    }
                } else {
                    true
                }
                (promo.type == 1 && promo.discount != 0.0f || promo.type == 3)
                        && promotionScheduleHelper.isPromotionWorkingNow(promo)
                        && meetsMinAmount
                        && Constants.PROMOTION_CONDITIONS.any { condition -> promo.conditions.contains(condition) }
                        && (if (!promo.orderTypes.isNullOrEmpty()) promo.orderTypes!!.contains(5) else true)
                        && (if (promo.deliveryTypes == null) true else {
                    if (selectedDeliveryType == -1) {
                        false
                    } else {
                        promo.deliveryTypes!!.contains(selectedDeliveryType)
                    }
                })
            }

            // Example: a line with eligible promotions A and B, where only A applies, adds B if
            // B's amount is unreached. With both applied, the line adds nothing.
            if (appliedDiscounts.containsAll(allItemDiscounts)) return@forEach

            notAvailableDiscounts.addAll(alreadyActiveDiscounts)
        }
        // status: 0 applied, 2 needs a higher amount, 1 otherwise
        return idToPromos.map { promo ->
            CartItemPromotionModel(
                promo, if (mandatoryActiveDiscounts.any {
                        it.id == promo.id
                    }) 0
                else if (notAvailableDiscounts.any {
                        it.id == promo.id
                    }) 2
                else
                    1
            )
        }.sortedBy {
            // sortedBy is stable, so applied promotions come first, then status 1, then status 2,
            // each group in first-seen order.
            it.status
        }
    }

    /**
     * Fetches server cart info for the current company and lines. Only non-recommended loads
     * update the popup; every success stores minDeliveryPrice and republishes rows. Any exception
     * leaves the popup, minDeliveryPrice and rows unchanged.
     */
    private fun getCartInfo(
        items: List<CartItem>,
        isRecommendedItem: Boolean
    ) = launch {
        try {
            val result = cartRepository.getCartInfo(company.id, items)

            if (!isRecommendedItem) {
                // The value is cleared right before being set, so the new popup is emitted even
                // when it equals the previous one.
                showCartInfoPopupData.value = null
                showCartInfoPopupData.value = result.cartMessagesPopup?.toModel()
            }
            minDeliveryPrice = result.minPriceForFreeDelivery

            viewState.value = ViewState.Data(getItemsList(items))
        } catch (e: Exception) {}
    }

    /**
     * Prices the CartItemModel rows currently in viewState, not the repository lines, so the rows
     * must be published first. Without payForBox, only prices are set. Otherwise packagePrice is
     * computed and may be redone by the delivery type check below.
     */
    private fun getTotalPrice() = launch {
        val cartItems =
            (viewState.value as? ViewState.Data)?.data?.filterIsInstance<CartItemModel>()
                ?: listOf()

        var res = PriceHelper().getPricesWithPackage(
            cartItems,
            company,
            false,
            localStorageService.getSelectedDeliveryType()
        )

        if (!company.payForBox) {
            prices.value = Pair(res.first, res.second)
            return@launch
        }
        packagePrice =
            PriceHelper().getPackagePrice(
                cartItems, company, localStorageService.getSelectedDeliveryType()
            )
        val lastDeliverySelected = localStorageService.getDeliveryType()
        lastDeliverySelected?.let {
            // No package price for these delivery types
            if (listOf(4, 3, 5).contains(it)) {
                packagePrice = 0.0
                res = PriceHelper().getPricesWithPackage(
                    cartItems,
                    company.copy(payForBox = false),
                    false,
                    localStorageService.getSelectedDeliveryType()
                )
            }
        }

        // Package rows already shown get the new total in place, and the current rows are
        // published again as a new Data value.
        val cartItemsInfo = (viewState.value as? ViewState.Data)?.data?.filterIsInstance<PackageModel>()
            ?: listOf()
        cartItemsInfo.forEach {
            it.totalPrice = packagePrice
        }
        viewState.value = ViewState.Data(
            (viewState.value as? ViewState.Data)?.data ?: listOf()
        )
        // StateFlow does not emit a Pair equal to the current one, so unchanged prices trigger no
        // rebuild through the init collector.
        prices.value = Pair(res.first, res.second)
    }

    /**
     * Zero-count cart lines are deleted when the view model is cleared. super.onCleared runs in
     * the same coroutine, after that deletion.
     */
    override fun onCleared() {
        launch {
            cartRepository.deleteItemsWithZeroCountInCart()
            super.onCleared()
        }
    }

    fun isItemFavorite(itemId: String) = userFavorites.items.contains(itemId)

    /**
     * Replaces the favorites and rebuilds rows and prices through updateItems.
     */
    fun updateUserFavorites(userFavorites: UserFavorites) {
        this.userFavorites = userFavorites
        updateItems()
    }
}
