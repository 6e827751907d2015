/*
 * Turns a preferences flow into a String flow; each collect subscribes upstream anew and maps
 * every snapshot through VerificationTypeDescriptionCollector.
 */
package live.dots.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class VerificationTypeDescriptionFlow(
    private val upstream: Flow<Preferences>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(VerificationTypeDescriptionCollector(collector))
    }
}
