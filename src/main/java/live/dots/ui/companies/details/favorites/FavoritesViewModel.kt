/*
 * Drives a company's favorites screen: it loads one company, publishes its items as list models,
 * tracks the cart and guards adding an item to the cart. getCompanyInfo loads the company,
 * currency and delivery types, then calls setObserving, so each cart change re-runs getItems,
 * which rebuilds filters and publishes them through setData into viewState. The init block resets
 * a stale stored company, starts the cart-button observer and reads settings and favorites from
 * local storage. Adding runs addSelectedItemToCart, then an optional conflict dialog,
 * checkIfCompanyIsWorking, an optional preorder dialog and addItemToCart; the pending item fields
 * are stored first and read at the end of that chain. checkIfCompanyIsWorking needs company, so
 * getCompanyInfo must have finished first.
 */
package live.dots.ui.companies.details.favorites

import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import live.dots.R
import live.dots.analytic.AnalyticManager
import live.dots.local.LocalStorageService
import live.dots.model.checkout.CheckoutDeliveryType
import live.dots.model.company.Company
import live.dots.model.favorites.UserFavorites
import live.dots.model.item.modifiers.Modifier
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
import live.dots.ui.models.cart.CartItemModel
import live.dots.ui.models.cart.MinOrderAmountHintModel
import live.dots.ui.models.company.CategoryListItemModel
import live.dots.ui.models.company.CompanyNameModel
import live.dots.utils.exceptions.GeneralException
import live.dots.utils.helpers.CurrencyHelper
import live.dots.utils.helpers.PriceHelper
import live.dots.utils.helpers.schedulers.CompanyScheduleHelper

/**
 * Collaborators arrive through constructor injection; the screen reads results from the
 * MutableStateFlow fields rather than from return values.
 */
class FavoritesViewModel @Inject constructor(
    internal val localStorageService: LocalStorageService,
    private val addressRepository: AddressRepository,
    private val itemsRepository: ItemsRepository,
    private val companiesRepository: CompaniesRepository,
    private val userRepository: UserRepository,
    private val cartRepository: CartRepository,
    internal val currencyHelper: CurrencyHelper,
    private val scheduleHelper: CompanyScheduleHelper,
    private val itemsInteractor: ItemsInteractor,
    private val application: Application,
    private val analyticManager: AnalyticManager,
    private val checkoutRepository: CheckoutRepository,
    private val appRepository: AppRepository
) : CoroutineViewModel() {


    /**
     * Idle until getCompanyInfo sets Loading; Data carries the snapshot built by setData, and
     * Error carries any exception caught by the loading or add-to-cart steps.
     */
    val viewState = MutableStateFlow<ViewState<List<ViewModel>>>(ViewState.Idle)
    /**
     * Null until the first cart emission, then recomputed on every one by
     * updateShouldShowCartButtonState.
     */
    val shouldShowCartLayout = MutableStateFlow<Boolean?>(null)
    /**
     * Holds whatever PriceHelper.getPrices returns for the current cart; null until loadPrices
     * first completes.
     */
    val prices = MutableStateFlow<Pair<Double?, Double>?>(null)
    var currency = MutableStateFlow(Pair("", ""))

    /**
     * Set by getCompanyInfo; getItems and addItemToCart read it, and addSelectedItemToCart
     * compares it with the stored current company id.
     */
    var companyId = ""
    var categoryId = ""
    var deliveryTypes: List<CheckoutDeliveryType> = ArrayList()

    /**
     * itemId, modifiers and count form the pending add-to-cart request; they are written before
     * any dialog opens and read by addItemToCart, so a new request made before the user answers
     * overwrites them.
     */
    private var itemId = ""
    private var modifiers: List<Modifier>? = null
    private var count = 0

    /**
     * Taken from the cart info's minPriceForFreeDelivery and kept unchanged when getCartInfo
     * fails.
     */
    var minDeliveryPrice: Double? = null


    var isItemFavoritesSupported = false
    var isCompanyFavoritesSupported = false
    var isUserLoggedIn = false

    /**
     * Starts empty and is replaced from stored JSON in init or through updateUserFavorites;
     * isItemFavorite looks only at its items list.
     */
    var userFavorites = UserFavorites(emptyList(), emptyList())






    /**
     * Returns early without a current company; any exception is swallowed, so the earlier
     * minDeliveryPrice stays in place.
     */
    fun getCartInfo() = launch {
        try {
            val company = companiesRepository.getCurrentCompany() ?: return@launch
            val currentCart = cartRepository.cartItems()
            val info = cartRepository.getCartInfo(company.id, currentCart)
            minDeliveryPrice = info.minPriceForFreeDelivery
            getInformer(currentCart.map { CartItemModel(it) }, company)
        } catch (e: Exception) {
            // Failures are ignored here
        }
    }


    /**
     * Runs updateInformer in its own coroutine, so getCartInfo does not wait for it.
     */
    private fun getInformer(cartItems: List<CartItemModel>, company: Company) = launch {
        updateInformer(cartItems, company)
    }

    val appBarIsExpanded = MutableStateFlow(false)

    var companyAddressId: String? = null

    /**
     * Stays a placeholder until getCompanyInfo runs; the preorder alert text reads its
     * companyName.
     */
    private var companyName: CompanyNameModel =
        CompanyNameModel(name = "", logo = "", address = null)
    /**
     * Rebuilt as a whole by getItems; setData copies it into a new list, so viewState holds a
     * snapshot, not this live list.
     */
    val filters = mutableListOf<CategoryListItemModel>()
    var company: Company? = null

    /**
     * Assumed true until getIsTutorialShown reads the stored value.
     */
    var isTutorialShown = true

    fun getIsTutorialShown() = launch {
        isTutorialShown = localStorageService.getIsTutorialShown()
    }

    fun saveTutorialShown(isShown: Boolean) = launch {
        localStorageService.setIsTutorialShown(isShown)
        isTutorialShown = isShown
    }


    /**
     * Runs on every cart emission; the selected delivery type is passed along, so changing it
     * changes the computed prices for the same cart.
     */
    private fun loadPrices() = launch {
        val company = companiesRepository.getCurrentCompany() ?: return@launch
        val cartItems = cartRepository.cartItems().map { CartItemModel(it) }
        val prices = PriceHelper().getPrices(
            cartItems, company, localStorageService.getSelectedDeliveryType()
        )

        this@FavoritesViewModel.prices.value = prices
    }


    /**
     * A null id falls back to the stored mono-company id. Loading is set first; Data comes only
     * later, when the observer started by setObserving calls getItems.
     */
    fun getCompanyInfo(id: String?) = launch {
        try {
            viewState.value = ViewState.Loading
            companyId = id ?: localStorageService.getMonoCompanyInCityId()!!
            company = companiesRepository.getCompanyById(companyId)
            companyUrl = company?.url ?: ""
            currency.value = currencyHelper.getCurrencyPair()
            val currentCompany = companiesRepository.getCurrentCompany()
            // The stored current company is refreshed only when it is this same company, so
            // opening another company does not take over a cart that belongs to a different one.
            if (companyId == currentCompany?.id) companiesRepository.setCurrentCompany(company!!)
            // The display name falls back from companyName to name to an empty string.
            companyName = CompanyNameModel(
                company?.companyName ?: company?.name ?: "",
                company!!.logo,
                company?.address
            )
            appBarIsExpanded.value = true
            // Both coordinates are null when no user address is saved.
            deliveryTypes = checkoutRepository.getDeliveryTypes(
                companyId,
                addressRepository.savedUserAddress()?.position?.latitude?.toFloat(),
                addressRepository.savedUserAddress()?.position?.longitude?.toFloat()
            )
            setObserving()
        } catch (e: Exception) {
            viewState.value = ViewState.Error(e)
        }
    }


    /**
     * Each cart emission recomputes the flag and reloads prices. For example, a cart whose only
     * item has count 0 gives false, and so does a cart city "a" while the current city is "b".
     */
    fun updateShouldShowCartButtonState() {
        cartRepository
            .getCartItems()
            .onEach { cartItems ->
                val cartCityId = localStorageService.getCartCityId()
                // With no stored cart city the cart counts as being in the same city.
                val isSameCity =
                    cartCityId?.let {
                        cartCityId == localStorageService.getCurrentCityId()
                    } ?: true
                shouldShowCartLayout.value =
                    cartItems.filter { it.count > 0 }.isNotEmpty() && isSameCity
                loadPrices()
            }
            .launchIn(viewModelScope)
    }


    /**
     * Items come with their in-cart counts and are wrapped as CategoryListItemModel; any failure
     * turns into an Error state.
     */
    private fun getItems() = launch {
        try {
            val items = itemsInteractor.getItemsWithItemsCountInCart(companyId)
            filters.clear()
            filters.addAll(items.map { CategoryListItemModel(it) })
            setData()
        } catch (e: Exception) {
            viewState.value = ViewState.Error(e)
        }
    }

    private fun setObserving() {
        // Every cart change rebuilds the whole list, so the in-cart counts shown stay current.
        itemsInteractor.cartItems.onEach {
            getItems()
        }.launchIn(viewModelScope)
    }


    private fun setData() {
        val models = arrayListOf<ViewModel>()
        models.addAll(filters)
        viewState.value = ViewState.Data(models)
    }

    suspend fun getTimezone() = localStorageService.getTimezone()!!

    /**
     * Stays "international" until init reads the stored format; it is passed to the two-day
     * schedule text.
     */
    var dateFormatType =
        "international"

    /**
     * Stays empty until init reads it; isWorkingNow and the schedule text both use it.
     */
    var timezone =
        ""
    var informer = MutableStateFlow<MinOrderAmountHintModel?>(null)
    /**
     * cityUrl and domain are refreshed on every current-city emission.
     */
    private var cityUrl = ""
    private var domain = ""
    private var companyUrl = ""


    /**
     * The stored-company reset comes first, so the address id read next is already cleared when
     * the cart is empty.
     */
    init {
        launch {
            val currentCompanyId = localStorageService.getCurrentCompanyId()
            // A stored company without items in the cart is forgotten
            if (currentCompanyId.isNotEmpty() && cartRepository.countOfItemsInCart() == 0) {
                localStorageService.setCurrentCompanyId("")
                localStorageService.setCurrentCompanyAddressId("")
            }
            companyAddressId = localStorageService.getCurrentCompanyAddressId()
            updateShouldShowCartButtonState()
            getIsTutorialShown()

            addressRepository
                .currentCity()
                .onEach { city ->
                    cityUrl = city?.url ?: ""
                    domain = localStorageService.getDomain()
                }
                .launchIn(viewModelScope)


            // getCartInfo launches its own coroutine.
            launch { getCartInfo() }
            dateFormatType = localStorageService.getDateFormatType()
            timezone = localStorageService.getTimezone() ?: ""
            isUserLoggedIn = localStorageService.isUserLoggedIn()
            // Stored favorites are parsed with Gson, and a NullPointerException falls back to
            // empty item and company lists.
            userFavorites =
                try {
                    Gson().fromJson(localStorageService.getUserFavorites(), UserFavorites::class.java)
                } catch (e:NullPointerException){
                    UserFavorites(emptyList(), emptyList())
                }
            // Runs after the login state is read, because both favorites flags depend on it.
            refreshFavoritesSupportedStatus()
        }
    }


    /**
     * Records the request and picks a path. completion is called just before the item is added;
     * onCancel is called only when the user declines the company-conflict dialog.
     */
    fun addSelectedItemToCart(
        selectedItemId: String,
        itemsCount: Int,
        itemModifiers: List<Modifier>?,
        context: Context,
        res: Resources,
        completion: () -> Unit,
        onCancel: () -> Unit
    ) = launch {
        try {
            val currentCompanyId = localStorageService.getCurrentCompanyId()
            this@FavoritesViewModel.itemId = selectedItemId
            this@FavoritesViewModel.count = itemsCount
            this@FavoritesViewModel.modifiers = itemModifiers
            // Same company as the stored one, none stored, or an empty cart: go to the schedule
            // check. Another company with a non-empty cart: ask before clearing it.
            if (currentCompanyId.isEmpty() || currentCompanyId == companyId || cartRepository.countOfItemsInCart() == 0) {
                checkIfCompanyIsWorking(context, res, completion = completion)
            } else if (cartRepository.countOfItemsInCart() > 0) {
                showCompanyConflictAlert(context, res, completion, onCancel = onCancel)
            } else {
                throw GeneralException(
                    res.getString(R.string.general_oops),
                    res.getString(R.string.general_alert_default_error_msg)
                )
            }
        } catch (e: Exception) {
            viewState.value = ViewState.Error(e)
        }
    }

    /**
     * The positive button clears the cart and then runs the schedule check. The negative button
     * calls onCancel and adds nothing.
     */
    private fun showCompanyConflictAlert(
        context: Context,
        res: Resources,
        completion: () -> Unit,
        onCancel: () -> Unit
    ) {
        BaseDialogFragment(
            context,
            res.getString(R.string.item_alert_resolve_title),
            res.getString(R.string.item_alert_resolve_msg),
            res.getString(R.string.item_alert_resolve_yes),
            res.getString(R.string.item_alert_resolve_no),
            { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
                // runBlocking makes the cart empty before the schedule check counts items, so the
                // preorder branch can apply after a cart has been cleared.
                clearCart()
                checkIfCompanyIsWorking(context, res) {
                    completion()
                }
            },
            { dialogInterface: DialogInterface, _: Int ->
                onCancel()
                dialogInterface.dismiss()
            }
        ).show()
    }

    /**
     * The message contains the company name and the two schedule strings. The only button is OK,
     * which runs completion and then adds the item.
     */
    private fun showPreorderAlert(
        context: Context,
        res: Resources,
        scheduleTuple: Pair<String, String>,
        completion: () -> Unit
    ) {
        BaseDialogFragment(
            context,
            res.getString(R.string.general_oops),
            res.getString(
                R.string.item_alert_preorder_msg,
                companyName.companyName,
                scheduleTuple.first,
                scheduleTuple.second
            ),
            res.getString(R.string.general_ok),
            null,
            { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
                completion()
                addItemToCart()
            },
            null
        ).show()
    }

    /**
     * Three outcomes: an open company adds the item at once; a closed company with an empty cart
     * shows the preorder alert first; a closed company whose cart already has items adds the item
     * without asking again.
     */
    private fun checkIfCompanyIsWorking(
        context: Context,
        res: Resources,
        completion: () -> Unit,
    ) = launch {
        // A null company or schedule, for example before getCompanyInfo has finished, ends in an
        // Error state and adds nothing.
        val schedule = company?.schedule ?: run {
            viewState.value = ViewState.Error(
                GeneralException(
                    res.getString(R.string.general_oops),
                    res.getString(R.string.general_alert_default_error_msg)
                )
            )
            return@launch
        }
        if (scheduleHelper.isWorkingNow(schedule, timezone)) {
            completion()
            addItemToCart()
        } else if (cartRepository.countOfItemsInCart() == 0) {
            showPreorderAlert(
                context,
                res,
                scheduleHelper.getScheduleForTheTwoDays(
                    schedule,
                    res,
                    dateFormatType,
                    timezone
                ),
                completion
            )
        } else {
            completion()
            addItemToCart()
        }
    }


    private fun clearCart() {
        runBlocking {
            cartRepository.clearCart()
        }
    }


    /**
     * Takes the item from the stored itemId, count and modifiers, adds it, logs the add with the
     * session currency, then refreshes cart info.
     */
    private fun addItemToCart() = launch {
        val company = company ?: return@launch
        // Making this company current before adding binds the cart to it, and
        // addSelectedItemToCart compares against that binding on later adds.
        companiesRepository.setCurrentCompany(company)
        val item = itemsInteractor.getItemById(companyId, itemId)
        cartRepository.addItemToCart(modifiers, count, item)
        val sessionCurrency = localStorageService.getCurrencyToken()
        analyticManager.logAddToCart(
            item,
            count,
            sessionCurrency
        )
        getCartInfo()
    }

    fun isItemFavorite(itemId: String): Boolean = userFavorites.items.contains(itemId)


    /**
     * Only the positive button runs completion; the other button just closes the dialog.
     */
    fun showOutOfZoneAlert(
        context: Context,
        res: Resources,
        completion: () -> Unit
    ) {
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
            { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
            }
        ).show()
    }

    /**
     * The positive button runs completion and the negative one runs cancelAction, each after
     * dismissing the dialog.
     */
    fun showDeliveryUnavailableAlert(
        context: Context,
        res: Resources,
        completion: () -> Unit,
        cancelAction: () -> Unit
    ) {
        BaseDialogFragment(
            context,
            res.getString(R.string.delivery_unavailable),
            res.getString(R.string.company_details_delivery_unavailable_description),
            res.getString(R.string.another_type_of_receiving),
            res.getString(R.string.alert_address_unavailable_neg_btn),
            { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
                completion()
            },
            { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
                cancelAction()
            }
        ).show()
    }

    /**
     * Shows a notice with a single OK button that only closes it.
     */
    fun showInactiveCompanyAlert(
        context: Context,
        res: Resources
    ) {
        BaseDialogFragment(
            context,
            res.getString(R.string.general_oops),
            res.getString(R.string.company_pause_alert_msg),
            res.getString(R.string.general_ok),
            null,
            { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
            },
            null
        ).show()
    }

    /**
     * Rebuilds the item list after replacing the favorites, so isItemFavorite answers from the new
     * set.
     */
    fun updateUserFavorites(userFavorites: UserFavorites){
        this.userFavorites = userFavorites
        getItems()
    }
    /**
     * Each flag needs three things: favorites support, its own enable switch and a logged-in user.
     * For example, a logged-out user gets false for both flags whatever the switches say.
     */
    fun refreshFavoritesSupportedStatus() = launch {
        isCompanyFavoritesSupported = localStorageService.getIsFavoritesSupported() && localStorageService.getIsCompaniesFavoritesEnabled() && localStorageService.isUserLoggedIn()
        isItemFavoritesSupported = localStorageService.getIsFavoritesSupported() && localStorageService.getIsItemsFavoritesEnabled() && localStorageService.isUserLoggedIn()
    }
}
