/*
 * String type with Int status and priority, all immutable.
 */
package live.dots.model.checkout.appearance

data class AppearanceDeliveryTimeType(val type: String, val status: Int, val priority: Int)
