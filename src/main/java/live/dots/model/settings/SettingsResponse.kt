/*
 * The result of loading the settings: the account settings, the languages and an optional
 * cityMonoCompanyId.
 */
package live.dots.model.settings

data class SettingsResponse(val settings: AccountSettings, val langs: List<Lang>, val cityMonoCompanyId: String?)
