/*
 * Start and end Ints of one window; their order is not checked.
 */
package live.dots.model.checkout

data class CheckoutDeliveryScheduleTime(var start: Int, var end: Int)
