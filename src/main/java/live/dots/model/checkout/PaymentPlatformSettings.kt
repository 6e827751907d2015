/*
 * Holds one online payment integration type string for each of web, iOS and Android; it is
 * Serializable so a ProviderData that contains it can be serialized.
 */
package live.dots.model.checkout

import java.io.Serializable

data class PaymentPlatformSettings(
        var onlinePaymentIntegrationTypeWeb: String,
        var onlinePaymentIntegrationTypeIOS: String,
        var onlinePaymentIntegrationTypeAndroid: String
) : Serializable
