package live.dots.dto.general

/**
 * Its data-class toString() is signed by UserRepository, so the field order is part of the protocol.
 */
data class SmsVerifyDto(
    val phone: String,
    val code: String,
    val timestamp: String,
    val appVersion: String,
    val generalConsent: Boolean?,
    val marketingDataUsageConsent: Boolean?,
    val thirdPartyDataUsageConsent: Boolean?,
    val personalDataUsageConsent: Boolean?
)
