/*
 * Turns a preferences flow into a Boolean flow; each collect subscribes upstream anew and maps
 * every snapshot through ShowCompanyAddressesLocationsCollector.
 */
package live.dots.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ShowCompanyAddressesLocationsFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ShowCompanyAddressesLocationsCollector(collector))
    }
}
