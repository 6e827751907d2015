/*
 * Loads one order's courier route through OrderRepository and publishes Loading, then Data or
 * Error, on viewState.
 */
package live.dots.ui.orders.tracking

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.dots.model.order.CourierRouteData
import live.dots.repository.OrderRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState

class CourierTrackingViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
) : CoroutineViewModel() {

    /**
     * Starts as Idle and holds only the latest state, so a collector that starts late sees just
     * the last one.
     */
    val viewState = MutableStateFlow<ViewState<CourierRouteData>>(ViewState.Idle)

    /** Where the courier is now on the way from the company to the address. */
    fun loadCourierRoute(orderId: String) = launch {
        viewState.value = ViewState.Loading
        try {
            viewState.value = ViewState.Data(orderRepository.getCourierRouteData(orderId))
        } catch (e: Exception) {
            // Any exception becomes an Error state instead of ending the coroutine.
            viewState.value = ViewState.Error(e)
        }
    }
}
