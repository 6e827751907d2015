/*
 * Optional Int start and end of a delivery slot.
 */
package live.dots.model.order

data class ActiveOrderSlotsDeliveryTime(val start: Int?, val end: Int?)
