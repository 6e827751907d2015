/*
 * Writes the color string unchanged under the light-scheme QR text color preference key.
 */
package live.dots.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setQRLightSchemeTextColor(color: String) {
    set(LocalStorageService.PreferencesKeys.QR_LIGHT_SCHEME_TEXT_COLOR, color)
}
