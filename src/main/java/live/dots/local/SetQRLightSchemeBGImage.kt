/*
 * Writes the image under the light-scheme QR BG image preference key, storing null as an empty
 * string.
 */
package live.dots.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setQRLightSchemeBGImage(image: String?) {
    set(LocalStorageService.PreferencesKeys.QR_LIGHT_SCHEME_BG_IMAGE, image ?: "")
}
