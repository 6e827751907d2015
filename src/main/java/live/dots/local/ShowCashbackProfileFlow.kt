package live.dots.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Reactively reads SHOW_CASHBACK_PROFILE from DataStore; null when the key has never been set.
class ShowCashbackProfileFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        // Emits on every preferences change, including changes to other keys, so equal values can
        // repeat downstream.
        upstream.collect { preferences ->
            collector.emit(
                preferences[LocalStorageService.PreferencesKeys.SHOW_CASHBACK_PROFILE]
            )
        }
    }
}
