/*
 * Writes the current company address id into mutable preferences, overwriting any previous value.
 */
package live.dots.local

import androidx.datastore.preferences.core.MutablePreferences
import live.dots.local.LocalStorageService.PreferencesKeys

internal suspend fun MutablePreferences.applyCurrentCompanyAddressId(id: String) {
    this[PreferencesKeys.CURRENT_COMPANY_ADDRESS_ID] = id
}
