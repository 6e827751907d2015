/*
 * Two booleans for company and courier review availability; the model adds the two ratings.
 */
package live.dots.dto.order

data class ActiveOrderReviewSettingsDto(val companyReviewAvailable: Boolean, val courierReviewAvailable: Boolean)
