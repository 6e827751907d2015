package live.dots.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Reads the minimum phone-digits count from DataStore under LocalStorageService.PreferencesKeys.
// Default (no value stored) is 0.
class MinPhoneDigitsCountFlow(
    private val upstream: Flow<Preferences>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // A missing key maps to 0, so an unset minimum and a stored zero look identical
        // downstream.
        upstream.collect { preferences ->
            collector.emit(preferences[LocalStorageService.PreferencesKeys.MIN_PHONE_DIGITS_COUNT] ?: 0)
        }
    }
}
