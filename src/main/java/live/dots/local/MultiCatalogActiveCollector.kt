/*
 * Maps each emitted preferences snapshot to the multi-catalog flag and forwards it downstream,
 * emitting one Boolean per snapshot.
 */
package live.dots.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class MultiCatalogActiveCollector<T>(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val prefs = value as Preferences
        // An absent key yields false instead of null.
        val multiCatalogActive = prefs[LocalStorageService.PreferencesKeys.MULTICATALOG_ACTIVE] ?: false

        collector.emit(multiCatalogActive)
    }
}
