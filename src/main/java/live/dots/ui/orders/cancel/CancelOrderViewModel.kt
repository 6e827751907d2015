/*
 * Cancels one order through OrderRepository and reports the outcome as viewState, which moves from
 * Idle to Loading, then to Success or Error. Analytics log the screen as soon as the view model is
 * built, and log the cancellation only after the repository call returns.
 */
package live.dots.ui.orders.cancel

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.dots.analytic.AnalyticEvent
import live.dots.analytic.AnalyticManager
import live.dots.repository.OrderRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState

class CancelOrderViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
    private val analyticManager: AnalyticManager,
) : CoroutineViewModel() {

    val viewState = MutableStateFlow<ViewState<Nothing>>(ViewState.Idle)

    init {
        analyticManager.logEvent(AnalyticEvent.ViewCancelOrder)
    }

    fun cancelOrder(orderId: String) = launch {
        viewState.value = ViewState.Loading
        try {
            orderRepository.cancelOrder(orderId)
            analyticManager.logEvent(AnalyticEvent.CancelOrder)
            // Success holds no data, which matches the ViewState<Nothing> type of the flow.
            viewState.value = ViewState.Success
        } catch (e: Exception) {
            viewState.value = ViewState.Error(e)
        }
    }
}
