/*
 * A time window with integer start and end; nothing here checks that start comes before end.
 */
package live.dots.dto.checkout

data class CheckoutDeliveryScheduleTimeDto(var start: Int, var end: Int)
