/*
 * Carries a popup's title, message, type string and accept-button visibility flag.
 */
package live.dots.dto.checkout

data class CheckoutPopupDataDto(
    var acceptButtonShow: Boolean,
    var title: String,
    var message: String,
    var type: String
)
