/*
 * Review row keyed by orderId, so each order holds one review with company and courier ratings and
 * comments.
 */
package live.dots.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "reviews")
data class OrderReviewEntity(
    @PrimaryKey var orderId: String,
    var id: String?,
    var companyRating: Int,
    var companyComment: String,
    var courierRating: Int,
    var courierComment: String,
    var showCourierRating: Boolean
)
