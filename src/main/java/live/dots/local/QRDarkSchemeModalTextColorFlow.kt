/*
 * Each collect call collects the preferences source once and maps every snapshot to the
 * dark-scheme modal text color, or null.
 */
package live.dots.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class QRDarkSchemeModalTextColorFlow(private val source: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(QRDarkSchemeModalTextColorCollector(collector))
    }
}
