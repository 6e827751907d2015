/*
 * Writes the image under the dark-scheme QR BG image preference key, storing null as an empty
 * string.
 */
package live.dots.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setQRDarkSchemeBGImage(image: String?) {
    set(LocalStorageService.PreferencesKeys.QR_DARK_SCHEME_BG_IMAGE, image ?: "")
}
