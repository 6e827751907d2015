/*
 * Carries a payment commission as a percent, an amount and a text.
 */
package live.dots.model.checkout

data class PaymentCommission(
    var percent: Double,
    var amount: Double,
    var text: String
)
