/*
 * Exactly three fixed screens, each one a ScreenDataDto.
 */
package live.dots.dto.settings

data class WelcomeDataDto(val firstScreen: ScreenDataDto, val secondScreen: ScreenDataDto, val thirdScreen: ScreenDataDto)
