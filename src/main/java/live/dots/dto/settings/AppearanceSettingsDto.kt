/*
 * Groups the shadow toggle with the nested color settings in ColorSettingsDto.
 */
package live.dots.dto.settings

data class AppearanceSettingsDto(
    val isShadowEnabled: Boolean,
    val colors: ColorSettingsDto
)
