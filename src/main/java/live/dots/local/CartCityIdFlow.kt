package live.dots.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Reactive current cart city id. Null when the key has never been set.
class CartCityIdFlow(
    private val upstream: Flow<Preferences>
) : Flow<String?> {
    /**
     * Each collect starts a fresh upstream collection; errors from upstream reach the collector
     * unchanged.
     */
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect { preferences ->
            collector.emit(preferences[LocalStorageService.PreferencesKeys.CART_CITY_ID])
        }
    }
}
