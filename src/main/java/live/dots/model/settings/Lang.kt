/*
 * Describes one language by code, locale and name, with current and main flags.
 */
package live.dots.model.settings

data class Lang(
    var code: String,
    var locale: String,
    var name: String,
    var isCurrent: Boolean,
    var isMain: Boolean
)
