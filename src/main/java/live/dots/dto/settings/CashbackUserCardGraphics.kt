/*
 * Holds the card's text colors for the light and dark schemes, in plain and modal forms; each
 * background image may be null.
 */
package live.dots.dto.settings

data class CashbackUserCardGraphics(
    val lightSchemeTextColor: String,
    val darkSchemeTextColor: String,
    val lightSchemeModalTextColor: String,
    val darkSchemeModalTextColor: String,
    val lightSchemeBGImage: String?,
    val darkSchemeBGImage: String?,
    val lightSchemeModalBGImage: String?,
    val darkSchemeModalBGImage: String?
)
