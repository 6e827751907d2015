/*
 * Orders DeliveryTimeType items highest priority first by comparing b against a; other types throw
 * ClassCastException.
 */
package live.dots.ui.orders.checkout

import java.util.Comparator

import live.dots.model.checkout.DeliveryTimeType

class CheckoutModifyDeliveryTimeComparator<T> : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int = compareValues(
        (b as DeliveryTimeType).priority,
        (a as DeliveryTimeType).priority
    )
}
