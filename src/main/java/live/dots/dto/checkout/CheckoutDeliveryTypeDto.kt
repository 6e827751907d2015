/*
 * Holds one checkout delivery option; all four fields are mutable after construction.
 */
package live.dots.dto.checkout

data class CheckoutDeliveryTypeDto(var title: String, var price: Double, var type: Int, var isPeopleCountAvailable: Boolean)
