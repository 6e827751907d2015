package live.dots.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Reactively reads HAS_USER_DOB from DataStore. Defaults to false when the key has never been set.
class HasUserDobFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // A missing key maps to false, so collectors cannot tell an unset flag from an explicit
        // false.
        upstream.collect { preferences ->
            collector.emit(preferences[LocalStorageService.PreferencesKeys.HAS_USER_DOB] ?: false)
        }
    }
}
