/*
 * Keeps one review per order: inserting a review for an order that already has one replaces its
 * row, and reviews are read or deleted one at a time or all together.
 */
package live.dots.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import live.dots.database.model.OrderReviewEntity

@Dao
interface OrderReviewDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(review: OrderReviewEntity)

    /**
     * A null orderId matches no row, so this returns null.
     */
    @Query("SELECT * FROM reviews WHERE orderId=:orderId")
    suspend fun getOrderReview(orderId: String?): OrderReviewEntity?

    @Query("SELECT * FROM reviews")
    suspend fun getAll(): List<OrderReviewEntity>

    @Query("DELETE FROM reviews WHERE orderId=:orderId")
    suspend fun deleteByOrderId(orderId: String?)

    @Query("DELETE FROM reviews")
    suspend fun deleteAll()
}
