/*
 * Writes the color string unchanged under the light-scheme QR modal text color preference key.
 */
package live.dots.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setQRLightSchemeModalTextColor(color: String) {
    set(LocalStorageService.PreferencesKeys.QR_LIGHT_SCHEME_MODAL_TEXT_COLOR, color)
}
