/*
 * Carries the popup's title, main and info text, plus a flag for offering the redirect to the
 * cart.
 */
package live.dots.model.order

data class RepeatCartPopupData(
    var title: String,
    var mainText: String,
    var infoText: String,
    var redirectToCartAvailable: Boolean,
)
