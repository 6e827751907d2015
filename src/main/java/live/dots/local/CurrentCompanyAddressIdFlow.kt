/*
 * Maps each upstream Preferences snapshot to one emission of the stored company address id, or
 * null if absent, without filtering out repeated values.
 */
package live.dots.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Reactively reads CURRENT_COMPANY_ADDRESS_ID from DataStore via LocalStorageService.PreferencesKeys.
class CurrentCompanyAddressIdFlow(
    private val upstream: Flow<Preferences>
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Each collect starts its own upstream collection, so every collector gets an independent
        // stream.
        upstream.collect { preferences ->
            collector.emit(preferences[LocalStorageService.PreferencesKeys.CURRENT_COMPANY_ADDRESS_ID])
        }
    }
}
