/*
 * Forwards the light-scheme background image value from each preferences snapshot downstream,
 * emitting once per snapshot.
 */
package live.dots.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class QRLightSchemeBGImageCollector<T>(
    private val collector: FlowCollector<String?>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val prefs = value as Preferences
        // The value is null when unset, because no default is substituted.
        val qrLightSchemeBgImage = prefs[LocalStorageService.PreferencesKeys.QR_LIGHT_SCHEME_BG_IMAGE]

        collector.emit(qrLightSchemeBgImage)
    }
}
