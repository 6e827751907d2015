/*
 * Holds the current language's name and whether the language dropdown should show.
 */
package live.dots.model.settings

data class SettingsViewState(
    var currentLangName: String,
    var shouldShowLangsDropdown: Boolean
)
