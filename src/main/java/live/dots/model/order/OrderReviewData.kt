/*
 * Read-only, Serializable summary of an order that is offered for review.
 */
package live.dots.model.order

import java.io.Serializable

data class OrderReviewData(
    val orderId: String,
    val orderNumber: String,
    val companyName: String,
    val isCourierReviewAvailable: Boolean
) : Serializable
