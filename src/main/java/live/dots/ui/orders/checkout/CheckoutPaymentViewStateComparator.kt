/*
 * Sorts PaymentType items in descending priority by swapping the arguments; non-PaymentType
 * arguments fail the cast.
 */
package live.dots.ui.orders.checkout

import java.util.Comparator

import live.dots.model.general.PaymentType

class CheckoutPaymentViewStateComparator<T> : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int = compareValues(
        (b as PaymentType).priority,
        (a as PaymentType).priority
    )
}
