/*
 * Id and integer status are always present, while the onlinePayment block may be null.
 */
package live.dots.dto.checkout

data class OnlinePaymentResponseDto(var id: String, var status: Int, var onlinePayment: OnlinePaymentDataDto?)
