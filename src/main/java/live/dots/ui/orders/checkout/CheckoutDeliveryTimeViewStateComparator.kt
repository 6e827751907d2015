/*
 * Orders DeliveryTimeType items by descending priority, because b is compared before a; any other
 * type throws ClassCastException.
 */
package live.dots.ui.orders.checkout

import java.util.Comparator

import live.dots.model.checkout.DeliveryTimeType

class CheckoutDeliveryTimeViewStateComparator<T> : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int = compareValues(
        (b as DeliveryTimeType).priority,
        (a as DeliveryTimeType).priority
    )
}
