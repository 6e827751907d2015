/*
 * The colors that differ between the light and dark themes, as strings.
 */
package live.dots.model.settings

data class ColorTheme(val backgroundColor: String, val blockColor: String, val primaryTextColor: String)
