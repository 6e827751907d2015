/*
 * A single Int privacyDataUsageMode code.
 */
package live.dots.dto.settings

data class GdprDataDto(val privacyDataUsageMode: Int)
