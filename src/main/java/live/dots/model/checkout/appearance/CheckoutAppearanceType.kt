/*
 * Integer type, status and priority, all immutable.
 */
package live.dots.model.checkout.appearance

data class CheckoutAppearanceType(val type: Int, val status: Int, val priority: Int)
