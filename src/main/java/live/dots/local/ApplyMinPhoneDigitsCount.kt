/*
 * Writes the minimum phone digits count into mutable preferences; any Int, including zero, is
 * stored as given.
 */
package live.dots.local

import androidx.datastore.preferences.core.MutablePreferences
import live.dots.local.LocalStorageService.PreferencesKeys

internal suspend fun MutablePreferences.applyMinPhoneDigitsCount(phoneDigitsCount: Int) {
    this[PreferencesKeys.MIN_PHONE_DIGITS_COUNT] = phoneDigitsCount
}
