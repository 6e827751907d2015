package live.dots.repository

import live.dots.database.dao.OrderReviewDao
import live.dots.network.ApiService

/**
 * The orders' endpoints and the reviews the user left, kept in the database. The order screens
 * reach them through this repository.
 */
class OrderRepository(
    private val apiService: ApiService,
    private val orderReviewDao: OrderReviewDao
)
