package live.dots.dto.general

/**
 * Its data-class toString() is signed by UserRepository, so the field order is part of the protocol.
 */
data class SmsDto(val phone: String, val timestamp: String, val appVersion: String)
