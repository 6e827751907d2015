/*
 * Each collect call collects the preferences source once and turns every snapshot into the
 * multi-catalog flag through MultiCatalogActiveCollector.
 */
package live.dots.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MultiCatalogActiveFlow(private val source: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(MultiCatalogActiveCollector(collector))
    }
}
