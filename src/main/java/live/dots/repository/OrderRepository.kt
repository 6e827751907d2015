package live.dots.repository

import live.dots.database.dao.OrderReviewDao
import live.dots.mapper.toDataModel
import live.dots.mapper.toModel
import live.dots.model.order.OrderReview
import live.dots.network.ApiService

/**
 * The orders' endpoints and the reviews the user left, kept in the database. The order screens
 * reach them through this repository.
 */
class OrderRepository(
    private val apiService: ApiService,
    private val orderReviewDao: OrderReviewDao
) {
    suspend fun getActiveOrders(userId: String) = apiService.getActiveOrders(userId).items.map { it.toModel() }

    suspend fun getOrdersHistory(userId: String) = apiService.getOrdersHistory(userId).items.map { it.toModel() }

    suspend fun getOrderDetails(orderId: String) = apiService.getOrderDetails(orderId).toModel()

    suspend fun getReorderCartData(orderId: String) = apiService.getReorderCartData(orderId).toModel()

    suspend fun getCourierRouteData(orderId: String) = apiService.getCourierRouteData(orderId).data.toModel()

    suspend fun cancelOrder(orderId: String) = apiService.cancelOrder(orderId)

    /** Sends the review (a new one, or an update of the one with an id) and keeps it in the database. */
    suspend fun saveOrderReview(review: OrderReview) {
        val body = mutableMapOf<String, Any>(
            "companyReview" to mapOf("rating" to review.companyRating, "message" to review.companyComment)
        )
        if (review.showCourierRating) {
            body["courierReview"] = mapOf("rating" to review.courierRating, "message" to review.courierComment)
        }
        val id = review.id
        if (id.isNullOrEmpty()) apiService.createOrderReview(review.orderId, body)
        else apiService.updateOrderReview(review.orderId, id, body)
        storeOrderReview(review)
    }

    suspend fun storeOrderReview(review: OrderReview) = orderReviewDao.insert(review.toDataModel())

    suspend fun getStoredOrderReview(orderId: String, showCourierRating: Boolean) =
        orderReviewDao.getOrderReview(orderId)?.toModel(showCourierRating)
}
