/*
 * Both rating and message are nullable, so a review with neither can be represented.
 */
package live.dots.dto.order

data class ReviewDto(val rating: Int?, val message: String?)
