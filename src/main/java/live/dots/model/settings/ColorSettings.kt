/*
 * The app's colors as strings, with one set of colors for the light theme and one for the dark.
 */
package live.dots.model.settings

data class ColorSettings(
    val primaryColor: String,
    val accentColor: String,
    val elementTextColor: String,
    val lightTheme: ColorTheme,
    val darkTheme: ColorTheme
)
