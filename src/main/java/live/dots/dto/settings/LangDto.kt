/*
 * Describes one language by code, locale and display name, with flags for current and main.
 */
package live.dots.dto.settings

data class LangDto(
    var code: String,
    var locale: String,
    var name: String,
    var isCurrent: Boolean,
    var isMain: Boolean)
{
}
