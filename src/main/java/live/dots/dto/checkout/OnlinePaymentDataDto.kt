/*
 * Payment amounts are Doubles alongside a required token and provider; checkoutUrl is the only
 * field that may be null.
 */
package live.dots.dto.checkout

data class OnlinePaymentDataDto(
    var merchantId: Int,
    var orderPrice: Double,
    var totalPrice: Double,
    var token: String,
    var feeAmount: Double,
    var provider: ProviderDto,
    var checkoutUrl: String?
)
