/*
 * An Int date with a flat list of Int times.
 */
package live.dots.model.checkout

data class CheckoutDeliveryTime(var date: Int, var times: List<Int>)
