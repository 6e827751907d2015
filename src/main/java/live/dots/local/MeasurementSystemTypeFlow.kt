package live.dots.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Reactively reads MEASUREMENT_SYSTEM_TYPE from DataStore; null when the key has never been set.
class MeasurementSystemTypeFlow(
    private val upstream: Flow<Preferences>
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Emission runs in the collector's coroutine, so a slow collector suspends the upstream
        // preferences collection.
        upstream.collect { preferences ->
            collector.emit(preferences[LocalStorageService.PreferencesKeys.MEASUREMENT_SYSTEM_TYPE])
        }
    }
}
