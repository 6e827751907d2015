/*
 * The company review is required, while the review id and the courier review may be null.
 */
package live.dots.dto.order

data class OrderReviewDto(val id: String?, val companyReview: ReviewDto, val courierReview: ReviewDto?)
