/*
 * Writes the cashback-profile-on-company visibility flag into the preferences being edited, under
 * its LocalStorageService key.
 */
package live.dots.local

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setShowCashbackProfileOnCompany(show: Boolean) {
    set(LocalStorageService.PreferencesKeys.SHOW_CASHBACK_PROFILE_ON_COMPANY, show)
}
