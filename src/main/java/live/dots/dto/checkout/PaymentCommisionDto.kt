/*
 * Holds a payment commission as a percent, an amount and a text.
 */
package live.dots.dto.checkout

data class PaymentCommisionDto(
    var percent: Double,
    var amount: Double,
    var text: String
)
