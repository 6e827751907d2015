/*
 * Mutable, Serializable order review holding separate ratings and comments for the company and the
 * courier.
 */
package live.dots.model.order

import java.io.Serializable

data class OrderReview(
        var id: String?,
        var orderId: String,
        var companyRating: Int,
        var companyComment: String,
        var courierRating: Int,
        var courierComment: String,
        var showCourierRating: Boolean
) : Serializable
