package live.dots.ui.orders.details.detail

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import live.dots.R
import live.dots.analytic.AnalyticManager
import live.dots.local.LocalStorageService
import live.dots.model.settings.ABTest
import live.dots.model.item.modifiers.Modifier
import live.dots.model.order.OrderDetail
import live.dots.model.order.RepeatCartData
import live.dots.repository.AppRepository
import live.dots.repository.CartRepository
import live.dots.repository.CompaniesRepository
import live.dots.repository.OrderRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState
import live.dots.ui.companies.ItemsInteractor
import live.dots.utils.helpers.CurrencyHelper
import live.dots.utils.helpers.schedulers.PromotionScheduleHelper

class OrderDetailViewModel @Inject constructor(
    private val appRepository: AppRepository,
    private val orderRepository: OrderRepository,
    private val cartRepository: CartRepository,
    private val itemsInteractor: ItemsInteractor,
    private val companiesRepository: CompaniesRepository,
    private val localStorageService: LocalStorageService,
    currencyHelper: CurrencyHelper,
    analyticManager: AnalyticManager,
    promotionScheduleHelper: PromotionScheduleHelper,
) : CoroutineViewModel() {

    val currency = currencyHelper.getCurrencyPair()
    val viewState = MutableStateFlow<ViewState<OrderDetail>>(ViewState.Idle)
    val destinationFlow = MutableStateFlow<Int?>(null)
    val showCompanyConflict = MutableStateFlow(false)
    val isItemAddedToCart = MutableStateFlow(false)
    val reorderData = MutableStateFlow<RepeatCartData?>(null)
    val dateFormatType = MutableStateFlow(runBlocking { localStorageService.getDateFormatType() })
    val abTests = MutableStateFlow<List<ABTest>>(emptyList())
    val timezone: String = runBlocking { localStorageService.getTimezone().orEmpty() }

    /** What waits for the answer to the company-conflict question: it runs once the cart is emptied. */
    private var pendingAction: (suspend () -> Unit)? = null

    init {
        launch { abTests.value = appRepository.getABTestsFromDatabase() }
    }

    fun getCurrentCityId() = runBlocking { localStorageService.getCurrentCityId() }

    /** The order the order screen shows. */
    fun loadOrderDetail(orderId: String) = launch {
        viewState.value = ViewState.Loading
        try {
            viewState.value = ViewState.Data(orderRepository.getOrderDetails(orderId))
        } catch (e: Exception) {
            viewState.value = ViewState.Error(e)
        }
    }

    /** The repeat offer: what can be ordered again, shown to the user before the cart is filled. */
    fun onReorderButtonClick(orderId: String) = launch {
        try {
            reorderData.value = orderRepository.getReorderCartData(orderId)
        } catch (e: Exception) {
            viewState.value = ViewState.Error(e)
        }
    }

    /** Puts the order's items into the cart and opens it. */
    fun makeReorder(data: RepeatCartData) = launch {
        val companyId = data.companyInfo.companyId ?: data.companyInfo.id
        runAfterCompanyCheck(companyId) {
            data.orderItems.forEach { line ->
                val item = data.companyItems.items.firstOrNull { it.id == line.id } ?: return@forEach
                cartRepository.addItemToCart(line.modifierGroups.flatMap { it.modifiers }, line.count, item)
            }
            companiesRepository.setCurrentCompany(data.companyInfo)
            destinationFlow.value = R.id.cartFragment
        }
    }

    /** One item of the order, chosen again in its sheet. */
    fun addSelectedItemToCart(itemId: String, companyId: String, count: Int, modifiers: List<Modifier>?) = launch {
        runAfterCompanyCheck(companyId) {
            cartRepository.addItemToCart(modifiers, count, itemsInteractor.getItemById(companyId, itemId))
            if (localStorageService.getCurrentCompanyId() != companyId) companiesRepository.setCurrentCompanyById(companyId)
            isItemAddedToCart.value = true
        }
    }

    /** The user chose to drop the other company's cart: it is emptied and the waiting action runs. */
    fun clearCartAndAddItem() = launch {
        val action = pendingAction ?: return@launch
        pendingAction = null
        cartRepository.clearCart()
        runCatching { action() }.onFailure { viewState.value = ViewState.Error(it as? Exception ?: Exception(it)) }
    }

    /**
     * A cart holds one company's items: with another company's items in it, the user is asked
     * first and the action waits for the answer.
     */
    private suspend fun runAfterCompanyCheck(companyId: String, action: suspend () -> Unit) {
        try {
            val cartCompanyId = localStorageService.getCurrentCompanyId()
            if (cartCompanyId.isNotEmpty() && cartCompanyId != companyId && cartRepository.countOfItemsInCart() > 0) {
                pendingAction = action
                showCompanyConflict.value = true
            } else {
                action()
            }
        } catch (e: Exception) {
            viewState.value = ViewState.Error(e)
        }
    }
}
