/*
 * Maps each preference snapshot to the show-company-addresses-locations flag and passes it to the
 * wrapped Boolean collector.
 */
package live.dots.local

import androidx.datastore.preferences.core.Preferences
import live.dots.local.LocalStorageService.PreferencesKeys

import kotlinx.coroutines.flow.FlowCollector

internal class ShowCompanyAddressesLocationsCollector<T>(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        (value as Preferences).also {
            // Each value must be a Preferences instance or the cast above throws; an absent key
            // emits false rather than skipping the snapshot.
            collector.emit(
                it[PreferencesKeys.SHOW_COMPANY_ADDRESSES_LOCATIONS]
                    ?: false
            )
        }
    }
}
