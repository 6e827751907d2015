/*
 * Carries the popup's three texts plus a flag saying whether redirecting to the cart is allowed.
 */
package live.dots.dto.order

data class RepeatCartPopupDataDto(
    var title: String,
    var mainText: String,
    var infoText: String,
    var redirectToCartAvailable: Boolean
)
