/*
 * One Int date together with its list of start and end time windows.
 */
package live.dots.dto.checkout

data class CheckoutDeliveryScheduleDto(var date: Int, var times: List<CheckoutDeliveryScheduleTimeDto>)
