/*
 * Like CheckoutAppearanceTypeDto, except that the type is a string instead of an Int.
 */
package live.dots.dto.checkout.appearance

data class AppearanceDeliveryTimeTypeDto(val type: String, val status: Int, val priority: Int)
