/*
 * Holds the recommended-items list shown with a cart, adds a chosen item to the cart and exposes
 * the cart's popup message. setCompanyId must be called before addSelectedItemToCart, which
 * returns without doing anything while the company id is null. The company address id is read from
 * local storage in init, so getCompanyAddressId returns null until that coroutine finishes.
 */
package live.dots.ui.cart.recommended

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.dots.analytic.AnalyticEvent
import live.dots.analytic.AnalyticManager
import live.dots.local.LocalStorageService
import live.dots.mapper.toModel
import live.dots.model.cart.CartInfoPopupData
import live.dots.model.item.modifiers.Modifier
import live.dots.repository.CartRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState
import live.dots.ui.companies.ItemsInteractor
import live.dots.ui.models.item.ItemModel
import live.dots.utils.helpers.CurrencyHelper

@HiltViewModel
class RecommendedItemsViewModel @Inject constructor(
    private val cartRepository: CartRepository,
    private val itemsInteractor: ItemsInteractor,
    private val localStorageService: LocalStorageService,
    private val analyticManager: AnalyticManager,
    currencyHelper: CurrencyHelper,
) : CoroutineViewModel() {
    val viewState = MutableStateFlow<ViewState<List<ViewModel>>>(ViewState.Idle)
    /**
     * The currency pair is read once at construction and not refreshed afterwards.
     */
    val currency = MutableStateFlow(currencyHelper.getCurrencyPair())
    val showCartInfoPopupData = MutableStateFlow<CartInfoPopupData?>(null)
    private var companyId: String? = null
    private var companyAddressId: String? = null

    init {
        launch { companyAddressId = localStorageService.getCurrentCompanyAddressId() }
    }

    fun setRecommendedItems(items: List<ItemModel>) {
        // The list comes straight from the caller, with no loading state or API call.
        viewState.value = ViewState.Data(items)
    }

    fun setCompanyId(id: String?) {
        companyId = id
    }

    fun getCompanyId() = companyId

    fun getCompanyAddressId() = companyAddressId

    fun recommendedItemsDidShow() = launch {
        localStorageService.setIsRecommendedShown(true)
    }

    fun addSelectedItemToCart(itemId: String, count: Int, modifiers: List<Modifier>?, isRecommendedItem: Boolean) = launch {
        val companyId = companyId ?: return@launch
        try {
            // The item is looked up by id within the current company, then added with the given
            // count and modifiers.
            cartRepository.addItemToCart(modifiers, count, itemsInteractor.getItem(itemId, companyId))
            if (isRecommendedItem) analyticManager.logEvent(AnalyticEvent.AddRecommendedProduct)
            // After the add, cart info for the current items decides the popup; a null popup
            // message clears any earlier one.
            showCartInfoPopupData.value =
                cartRepository.getCartInfo(companyId, cartRepository.cartItems()).cartMessagesPopup?.toModel()
        } catch (e: Exception) {
            // A failure while adding replaces the shown list with an Error state.
            viewState.value = ViewState.Error(e)
        }
    }
}
