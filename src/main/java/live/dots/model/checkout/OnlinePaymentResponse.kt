/*
 * Id, Int status and optional OnlinePaymentData, all immutable.
 */
package live.dots.model.checkout

data class OnlinePaymentResponse(val id: String, val status: Int, val onlinePayment: OnlinePaymentData?)
