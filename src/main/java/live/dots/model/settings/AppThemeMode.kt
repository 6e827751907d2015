/*
 * Three theme modes: light, dark, or the system's own setting.
 */
package live.dots.model.settings

enum class AppThemeMode {
    LightMode, DarkMode, SystemMode
}
