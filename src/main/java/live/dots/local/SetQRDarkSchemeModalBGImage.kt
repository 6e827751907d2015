/*
 * Writes the image under the dark-scheme QR modal BG image preference key, storing null as an
 * empty string.
 */
package live.dots.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setQRDarkSchemeModalBGImage(image: String?) {
    set(LocalStorageService.PreferencesKeys.QR_DARK_SCHEME_MODAL_BG_IMAGE, image ?: "")
}
