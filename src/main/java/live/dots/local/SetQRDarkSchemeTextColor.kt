/*
 * Writes the color string unchanged under the dark-scheme QR text color preference key.
 */
package live.dots.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setQRDarkSchemeTextColor(color: String) {
    set(LocalStorageService.PreferencesKeys.QR_DARK_SCHEME_TEXT_COLOR, color)
}
