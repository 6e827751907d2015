/*
 * Writes the isActive flag under the referral-program-active boolean preference key, replacing any
 * earlier value.
 */
package live.dots.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setReferralProgramActive(isActive: Boolean) {
    set(LocalStorageService.PreferencesKeys.REFERRAL_PROGRAM_ACTIVE, isActive)
}
