/*
 * Holds nullable integer lists for cash, online and terminal payments, plus a customDeliveryTypes
 * flag.
 */
package live.dots.model.checkout

data class PaymentsByDeliveryTypes(
        var customDeliveryTypes: Boolean,
        var forCash: MutableList<Int>?,
        var forOnline: MutableList<Int>?,
        var forTerminal: MutableList<Int>?
)
