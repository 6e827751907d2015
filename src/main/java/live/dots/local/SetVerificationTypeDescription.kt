/*
 * Saves the verification type description into the preferences being edited, replacing any earlier
 * value under that key.
 */
package live.dots.local

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setVerificationTypeDescription(description: String) {
    set(LocalStorageService.PreferencesKeys.VERIFICATION_TYPE_DESCRIPTION, description)
}
