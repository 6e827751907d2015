package live.dots.local

import androidx.datastore.preferences.core.Preferences
import live.dots.local.LocalStorageService.PreferencesKeys

import kotlinx.coroutines.flow.FlowCollector

class UserFavoritesCollector<T>(private val collector: FlowCollector<String>) : FlowCollector<T> {
    /**
     * Expects Preferences despite the generic type; any other value throws ClassCastException
     * before anything is emitted.
     */
    override suspend fun emit(value: T) {
        (value as Preferences).also {
            // Falls back to an empty favorites document when nothing is stored yet
            collector.emit(
                it[PreferencesKeys.USER_FAVORITES] ?: "{\"companies\":[],\"items\":[]}"
            )

        }
    }
}
