/*
 * An Int date with its CheckoutDeliveryScheduleTime windows.
 */
package live.dots.model.checkout

data class CheckoutDeliverySchedule(var date: Int, var times: List<CheckoutDeliveryScheduleTime>)
