/*
 * One Int date with a flat list of Int time values, not windows.
 */
package live.dots.dto.checkout

data class CheckoutDeliveryTimeDto(var date: Int, var times: List<Int>)
