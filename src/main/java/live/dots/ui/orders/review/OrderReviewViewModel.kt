package live.dots.ui.orders.review

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.dots.model.order.OrderReview
import live.dots.model.order.OrderReviewData
import live.dots.repository.OrderRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState

class OrderReviewViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
) : CoroutineViewModel() {

    val viewState = MutableStateFlow<ViewState<OrderReview>>(ViewState.Idle)
    // Events, not states: a screen that comes back shows no alert and does not move on again.
    val shouldShowCommentAlert = MutableSharedFlow<Boolean?>(extraBufferCapacity = 1)
    /** The review once it is saved; the screen then moves on. */
    val reviewOrder = MutableSharedFlow<OrderReview?>(extraBufferCapacity = 1)

    private var review: OrderReview? = null

    /** The review kept for this order, or a new one with five stars. */
    fun getReviewFromDatabase(data: OrderReviewData) = launch {
        val stored = orderRepository.getStoredOrderReview(data.orderId, data.isCourierReviewAvailable)
        getReview(stored ?: OrderReview(null, data.orderId, 5, "", 5, "", data.isCourierReviewAvailable))
    }

    fun getReview(orderReview: OrderReview) {
        review = orderReview
        viewState.value = ViewState.Data(orderReview)
    }

    fun onCompanyRatingChanged(rating: Int) { review?.companyRating = rating }

    fun onCourierRatingChanged(rating: Int) { review?.courierRating = rating }

    fun onCompanyCommentChanged(comment: String) { review?.companyComment = comment }

    fun onCourierCommentChanged(comment: String) { review?.courierComment = comment }

    /**
     * A rating below five needs a comment: without one the alert is shown and nothing is sent.
     * The courier's rating counts only where the courier can be rated.
     */
    fun handleOnSaveButtonClick(
        companyRating: Int,
        companyComment: String?,
        courierRating: Int,
        courierComment: String?,
    ) {
        val current = review ?: return
        val showCourier = current.showCourierRating
        if ((companyRating < 5 && companyComment.isNullOrBlank()) ||
            (showCourier && courierRating < 5 && courierComment.isNullOrBlank())
        ) {
            shouldShowCommentAlert.tryEmit(true)
            return
        }
        val updated = current.copy(
            companyRating = companyRating,
            companyComment = companyComment.orEmpty(),
            courierRating = if (showCourier) courierRating else 0,
            courierComment = if (showCourier) courierComment.orEmpty() else "",
        )
        launch {
            viewState.value = ViewState.Loading
            try {
                orderRepository.saveOrderReview(updated)
                review = updated
                viewState.value = ViewState.Data(updated)
                reviewOrder.emit(updated)
            } catch (e: Exception) {
                viewState.value = ViewState.Error(e)
            }
        }
    }
}
