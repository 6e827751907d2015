/*
 * Background, block and primary text colors, kept as unparsed strings.
 */
package live.dots.dto.settings

data class ColorThemeDto(val backgroundColor: String, val blockColor: String, val primaryTextColor: String)
