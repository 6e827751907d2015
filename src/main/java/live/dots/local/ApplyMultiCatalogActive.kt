/*
 * Writes the multi-catalog active flag into mutable preferences, overwriting any value stored
 * before.
 */
package live.dots.local

import androidx.datastore.preferences.core.MutablePreferences
import live.dots.local.LocalStorageService.PreferencesKeys

internal suspend fun MutablePreferences.applyMultiCatalogActive(isActive: Boolean) {
    this[PreferencesKeys.MULTICATALOG_ACTIVE] = isActive
}
