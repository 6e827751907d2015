/*
 * Stores whether company address locations are shown, writing the Boolean under its
 * LocalStorageService preference key.
 */
package live.dots.local

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setShowCompanyAddressesLocations(isActive: Boolean) {
    set(LocalStorageService.PreferencesKeys.SHOW_COMPANY_ADDRESSES_LOCATIONS, isActive)
}
