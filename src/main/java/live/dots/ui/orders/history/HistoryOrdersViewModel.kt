package live.dots.ui.orders.history

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import live.dots.analytic.AnalyticEvent
import live.dots.analytic.AnalyticManager
import live.dots.local.LocalStorageService
import live.dots.model.order.ArchivedOrder
import live.dots.repository.OrderRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState
import live.dots.ui.models.order.ArchivedOrderModel

class HistoryOrdersViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
    private val localStorageService: LocalStorageService,
    analyticManager: AnalyticManager,
) : CoroutineViewModel() {

    val viewState = MutableStateFlow<ViewState<List<ViewModel>>>(ViewState.Idle)
    val chatType = MutableStateFlow("")
    /** Null until the login state is read. */
    @get:JvmName("isAuthFlow")
    val isAuth = MutableStateFlow<Boolean?>(null)
    val dateFormatType: String = runBlocking { localStorageService.getDateFormatType() }
    val timezone: String = runBlocking { localStorageService.getTimezone().orEmpty() }

    /** The whole history, read once; the list shows it a page at a time. */
    private var orders: List<ArchivedOrder>? = null
    private var shown = 0

    init {
        analyticManager.logEvent(AnalyticEvent.ViewOrderHistory)
        launch { chatType.value = localStorageService.getChatType() }
    }

    fun isAuth() = launch { isAuth.value = localStorageService.isUserLoggedIn() }

    fun isMonoCompany() = runBlocking { !localStorageService.getMonoCompanyInCityId().isNullOrEmpty() }

    /**
     * The first call loads the history and shows its first page; a call for more adds the next
     * page, and a call past the end only hides the loader.
     */
    fun loadNextPage(isLoadMore: Boolean = false) = launch {
        try {
            if (!isLoadMore || orders == null) {
                viewState.value = ViewState.Loading
                orders = orderRepository.getOrdersHistory(localStorageService.getUserId() ?: "")
                shown = 0
            }
            val all = orders!!
            if (isLoadMore) {
                // Hides the loader; the yield lets the screen see this state before the list.
                viewState.value = ViewState.Success
                yield()
                if (shown >= all.size) return@launch
            }
            shown = minOf(all.size, shown + PAGE_SIZE)
            viewState.value = ViewState.Data(all.take(shown).map { ArchivedOrderModel(it) })
        } catch (e: Exception) {
            viewState.value = ViewState.Error(e)
        }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
