/*
 * Holds the state of the active orders screen. getActiveOrders loads the user's orders into
 * viewState and keeps them for lookups by id, while the currency, formats and timezone are read
 * once at start. updateOrderReview writes the chosen ratings onto the order and stores them
 * through storeOrderReview. createOrderReview does the same, then saves the review and emits it on
 * orderReview, or shows an error in viewState.
 */
package live.dots.ui.orders.active

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import live.dots.local.LocalStorageService
import live.dots.model.order.OrderReview
import live.dots.repository.OrderRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState
import live.dots.ui.models.order.ActiveOrderModel
import live.dots.utils.helpers.CurrencyHelper

class ActiveOrdersViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
    private val localStorageService: LocalStorageService,
    private val currencyHelper: CurrencyHelper,
) : CoroutineViewModel() {

    val viewState = MutableStateFlow<ViewState<List<ViewModel>>>(ViewState.Idle)
    val chatType = MutableStateFlow("")
    val isChatBotEnabled = MutableStateFlow(false)
    val currency = MutableStateFlow(currencyHelper.getCurrencyPair())
    /** An event: the review just sent, after which the screen moves on. */
    val orderReview = MutableSharedFlow<OrderReview?>(extraBufferCapacity = 1)
    /**
     * Each of these three values is read once, blocking the constructing thread, and stays fixed
     * for the view model's life.
     */
    val currencyCode: String = runBlocking { localStorageService.getCurrencyToken() }
    val dateFormatType: String = runBlocking { localStorageService.getDateFormatType() }
    val timezone: String = runBlocking { localStorageService.getTimezone().orEmpty() }

    /**
     * Null until checkIsAuth has run, so an observer can tell "not checked yet" apart from false.
     */
    private val isAuth = MutableStateFlow<Boolean?>(null)
    private var orders = listOf<ActiveOrderModel>()

    /**
     * Both flows keep their defaults until this read finishes; isChatBotEnabled is derived from
     * the value just stored in chatType.
     */
    init {
        launch {
            chatType.value = localStorageService.getChatType()
            isChatBotEnabled.value = chatType.value == "chat-bots"
        }
    }

    fun isAuth() = isAuth

    fun checkIsAuth() = launch { isAuth.value = localStorageService.isUserLoggedIn() }

    fun isMonoCompany() = runBlocking { !localStorageService.getMonoCompanyInCityId().isNullOrEmpty() }

    fun getOrderModelByOrderId(orderId: String) = orders.firstOrNull { it.id == orderId }

    /** A refresh keeps the list shown while the orders load again. */
    fun getActiveOrders(isRefreshing: Boolean) = launch {
        if (!isRefreshing) viewState.value = ViewState.Loading
        try {
            // A missing user id becomes an empty string and is still passed to the repository.
            orders = orderRepository.getActiveOrders(localStorageService.getUserId() ?: "")
                .map { ActiveOrderModel(it) }
            viewState.value = ViewState.Data(orders)
        } catch (e: Exception) {
            // A failure replaces the shown list with an error, and orders keeps its previous
            // value, so lookups by id still find the old orders.
            viewState.value = ViewState.Error(e)
        }
    }

    fun onRefresh() {
        getActiveOrders(true)
    }

    /** The stars chosen in the list stay with the order and are kept for it, where its rating screen reads them. */
    fun updateOrderReview(order: ActiveOrderModel, companyRating: Int, courierRating: Int) {
        order.companyRating = companyRating
        order.courierRating = courierRating
        // The stored copy keeps the courier rating as given, even when courier review is
        // unavailable; only the saved review below replaces it with 0.
        val review = OrderReview(null, order.id, companyRating, "", courierRating, "", order.isCourierReviewAvailable)
        // Launched on its own, so in createOrderReview the save below does not wait for this store
        // to finish.
        launch { orderRepository.storeOrderReview(review) }
    }

    /** Sends a review without comments (the screen asks for one below five stars). */
    fun createOrderReview(order: ActiveOrderModel, companyRating: Int, courierRating: Int) = launch {
        updateOrderReview(order, companyRating, courierRating)
        val review = OrderReview(
            null, order.id, companyRating, "",
            if (order.isCourierReviewAvailable) courierRating else 0, "", order.isCourierReviewAvailable
        )
        try {
            orderRepository.saveOrderReview(review)
            // Reached only after the save returns without throwing. The flow has no replay, so a
            // review emitted while nothing is collecting is lost.
            orderReview.emit(review)
        } catch (e: Exception) {
            // A failed save still leaves the ratings on the order and in the stored review, and
            // shows an error in place of the list.
            viewState.value = ViewState.Error(e)
        }
    }
}
