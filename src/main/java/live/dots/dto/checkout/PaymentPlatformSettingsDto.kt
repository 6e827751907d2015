/*
 * Holds three mutable strings, one each for the web, iOS and Android integration types.
 */
package live.dots.dto.checkout

data class PaymentPlatformSettingsDto(
    var onlinePaymentIntegrationTypeWeb: String,
    var onlinePaymentIntegrationTypeIOS: String,
    var onlinePaymentIntegrationTypeAndroid: String
)
