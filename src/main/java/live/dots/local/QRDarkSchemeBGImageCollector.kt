/*
 * Reads the dark-scheme background image value from each preferences snapshot and forwards it
 * downstream unchanged.
 */
package live.dots.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class QRDarkSchemeBGImageCollector<T>(
    private val collector: FlowCollector<String?>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val prefs = value as Preferences
        // Emits null when the key is unset, because no default applies.
        val qrDarkSchemeBgImage = prefs[LocalStorageService.PreferencesKeys.QR_DARK_SCHEME_BG_IMAGE]

        collector.emit(qrDarkSchemeBgImage)
    }
}
