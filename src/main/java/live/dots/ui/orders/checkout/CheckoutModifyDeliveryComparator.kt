/*
 * Sorts CheckoutDeliveryType items from highest to lowest priority because the arguments are
 * swapped; any non-CheckoutDeliveryType argument throws ClassCastException.
 */
package live.dots.ui.orders.checkout

import java.util.Comparator

import live.dots.model.checkout.CheckoutDeliveryType

class CheckoutModifyDeliveryComparator<T> : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int = compareValues(
        (b as CheckoutDeliveryType).priority,
        (a as CheckoutDeliveryType).priority
    )
}
