/*
 * Stores the HAS_USER_DOB boolean flag in mutable preferences, replacing any prior value.
 */
package live.dots.local

import androidx.datastore.preferences.core.MutablePreferences
import live.dots.local.LocalStorageService.PreferencesKeys

internal suspend fun MutablePreferences.applyHasUserDob(hasDob: Boolean) {
    this[PreferencesKeys.HAS_USER_DOB] = hasDob
}
