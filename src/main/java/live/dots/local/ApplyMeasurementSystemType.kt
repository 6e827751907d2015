/*
 * Writes the measurement system type string into mutable preferences, overwriting any earlier
 * value.
 */
package live.dots.local

import androidx.datastore.preferences.core.MutablePreferences
import live.dots.local.LocalStorageService.PreferencesKeys

internal suspend fun MutablePreferences.applyMeasurementSystemType(type: String) {
    this[PreferencesKeys.MEASUREMENT_SYSTEM_TYPE] = type
}
