/*
 * Serializable payment data. Provider and its ProviderData must also be Serializable, or writing
 * this object fails at runtime.
 */
package live.dots.model.checkout

import java.io.Serializable

data class OnlinePaymentData(
    val merchantId: Int,
    val orderPrice: Double,
    val totalPrice: Double,
    val token: String,
    val feeAmount: Double,
    val provider: Provider,
    val checkoutUrl: String?
) : Serializable
