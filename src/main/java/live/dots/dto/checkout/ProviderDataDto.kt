/*
 * Carries three nullable identifier fields alongside a required, non-null
 * PaymentPlatformSettingsDto.
 */
package live.dots.dto.checkout

data class ProviderDataDto(
    var publishable_key: String?,
    var fondyMerchantId: Int?,
    var payeeId: String?,
    var paymentPlatformSettings: PaymentPlatformSettingsDto
)
