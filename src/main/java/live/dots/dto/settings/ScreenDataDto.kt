/*
 * Required title and description text for one screen.
 */
package live.dots.dto.settings

data class ScreenDataDto(val title: String, val description: String)
