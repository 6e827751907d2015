/*
 * Popup title, message and string type, plus whether the accept button is shown.
 */
package live.dots.model.checkout

data class CheckoutPopupData(
    var acceptButtonShow: Boolean,
    var title: String,
    var message: String,
    var type: String
)
