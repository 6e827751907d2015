/*
 * Holds appearance options: a shadow on/off flag plus a ColorSettings group.
 */
package live.dots.model.settings

data class AppearanceSettings(
    val isShadowEnabled: Boolean,
    val colors: ColorSettings
)
