/*
 * Writes the cart city id into mutable preferences, replacing any value stored before.
 */
package live.dots.local

import androidx.datastore.preferences.core.MutablePreferences
import live.dots.local.LocalStorageService.PreferencesKeys

internal suspend fun MutablePreferences.applyCartCityId(cartCityId: String) {
    this[PreferencesKeys.CART_CITY_ID] = cartCityId
}
