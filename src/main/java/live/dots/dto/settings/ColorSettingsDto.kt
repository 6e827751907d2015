/*
 * Three color strings plus separate light and dark theme blocks.
 */
package live.dots.dto.settings

data class ColorSettingsDto(
    val primaryColor: String,
    val accentColor: String,
    val elementTextColor: String,
    val lightTheme: ColorThemeDto,
    val darkTheme: ColorThemeDto
)
