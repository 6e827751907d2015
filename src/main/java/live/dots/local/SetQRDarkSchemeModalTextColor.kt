/*
 * Writes the color string unchanged under the dark-scheme QR modal text color preference key.
 */
package live.dots.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setQRDarkSchemeModalTextColor(color: String) {
    set(LocalStorageService.PreferencesKeys.QR_DARK_SCHEME_MODAL_TEXT_COLOR, color)
}
