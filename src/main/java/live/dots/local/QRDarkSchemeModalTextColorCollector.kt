/*
 * Extracts the dark-scheme modal text color from each preferences snapshot and emits it
 * downstream.
 */
package live.dots.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class QRDarkSchemeModalTextColorCollector<T>(
    private val collector: FlowCollector<String?>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val prefs = value as Preferences
        // An unset key gives null, and an unchanged value is still emitted again for every new
        // snapshot.
        val qrDarkSchemeModalTextColor = prefs[LocalStorageService.PreferencesKeys.QR_DARK_SCHEME_MODAL_TEXT_COLOR]

        collector.emit(qrDarkSchemeModalTextColor)
    }
}
