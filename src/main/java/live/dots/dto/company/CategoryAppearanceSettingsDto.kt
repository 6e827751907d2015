/*
 * Wraps a single integer displayType.
 */
package live.dots.dto.company

data class CategoryAppearanceSettingsDto(val displayType: Int)
