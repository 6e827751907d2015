/*
 * Optional integer start and end of a delivery slot.
 */
package live.dots.dto.order

data class ActiveOrderSlotsDeliveryTimeDto(val start: Int?, val end: Int?)
