/*
 * Writes the show flag under the show-cashback-profile-on-city boolean preference key, replacing
 * any earlier value.
 */
package live.dots.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setShowCashbackProfileOnCity(show: Boolean) {
    set(LocalStorageService.PreferencesKeys.SHOW_CASHBACK_PROFILE_ON_CITY, show)
}
