/*
 * Maps each preference snapshot to the stored verification type description and passes it to the
 * wrapped String collector.
 */
package live.dots.local

import androidx.datastore.preferences.core.Preferences
import live.dots.local.LocalStorageService.PreferencesKeys

import kotlinx.coroutines.flow.FlowCollector

internal class VerificationTypeDescriptionCollector<T>(
    private val collector: FlowCollector<String>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        (value as Preferences).also {
            // Values must be Preferences or the cast above throws; an absent key emits an empty
            // string rather than skipping.
            collector.emit(
                it[PreferencesKeys.VERIFICATION_TYPE_DESCRIPTION] ?: ""
            )

        }
    }
}
