/*
 * Bundles nullable provider keys and identifiers with required per-platform settings; Java
 * serialization of it needs PaymentPlatformSettings to be Serializable too.
 */
package live.dots.model.checkout

import java.io.Serializable

data class ProviderData(
        var publishable_key: String?,
        var fondyMerchantId: Int?,
        var payeeId: String?,
        var paymentPlatformSettings: PaymentPlatformSettings
) : Serializable
