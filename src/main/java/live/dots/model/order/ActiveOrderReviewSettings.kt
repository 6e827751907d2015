/*
 * The availability flags are fixed, while companyRating and courierRating are var and take part in
 * equality.
 */
package live.dots.model.order

data class ActiveOrderReviewSettings(
    val isCompanyReviewAvailable: Boolean,
    val isCourierReviewAvailable: Boolean,
    var companyRating: Int,
    var courierRating: Int
)
