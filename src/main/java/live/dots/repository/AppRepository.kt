/*
 * Wraps the account-level endpoints: settings, languages, integrations, checkout appearance, A/B
 * tests, media notifications, welcome screens and lookup of a page by URL, and most of them map
 * their response to a model before returning it. A/B tests come either from the network through
 * loadABTests or from the database through getABTestsFromDatabase, and nothing here writes them to
 * the database. updateCurrentLang reads the app token from local storage, while registerAppToken
 * only returns a new token's id, so a caller has to store that id before a language change can use
 * it.
 */
package live.dots.repository

import live.dots.database.dao.ABTestDao
import live.dots.local.LocalStorageService
import live.dots.mapper.toModel
import live.dots.model.checkout.appearance.CheckoutAppearance
import live.dots.model.settings.ABTest
import live.dots.model.settings.AccountIntegrations
import live.dots.model.settings.Lang
import live.dots.model.settings.MediaNotification
import live.dots.model.settings.PagesByUrl
import live.dots.model.settings.SettingsResponse
import live.dots.model.settings.WelcomeData
import live.dots.network.ApiService

class AppRepository(
    private val apiService: ApiService,
    private val localStorageService: LocalStorageService,
    private val abTestDao: ABTestDao
) {

    suspend fun loadPagesByUrl(url: String): PagesByUrl = apiService.getPagesByUrl(url).toModel()

    /**
     * Reads only the stored tests and makes no network call; the list comes in the order the DAO
     * returns.
     */
    suspend fun getABTestsFromDatabase(): List<ABTest> = abTestDao.getAll().map { it.toModel() }

    /**
     * The device locale goes along with the request, so the list the backend returns can depend on
     * it.
     */
    suspend fun loadLangs(accountId: String, deviceLocale: String): List<Lang> =
        apiService.getUserLangList(accountId, deviceLocale).items.map { it.toModel() }

    /**
     * The language is kept per app token, so it follows the device rather than the user.
     */
    suspend fun updateCurrentLang(langCode: String) {
        // The body carries the single key "lang" with the chosen code.
        apiService.updateLang(localStorageService.getAppToken(), hashMapOf<String, Any>("lang" to langCode))
    }

    // The start: the account's settings, its active A/B tests, the intro pages and this device's app token.
    suspend fun loadSettings(accountId: String, cityId: String?, deviceLocale: String): SettingsResponse =
        apiService.getSettingsResponse(accountId, cityId, deviceLocale).toModel()

    suspend fun loadIntegrations(accountId: String): AccountIntegrations = apiService.getAccountIntegrations(accountId).toModel()

    suspend fun loadCheckoutAppearance(accountId: String): List<CheckoutAppearance> =
        apiService.getAccountCheckoutAppearance(accountId).items.map { it.toModel() }

    suspend fun loadABTests(accountId: String): List<ABTest> = apiService.getABTests(accountId).items.map { it.toModel() }

    /**
     * cityId and companyId may be null and are passed on to the endpoint as they are.
     */
    suspend fun loadMediaNotifications(accountId: String, cityId: String?, companyId: String?): List<MediaNotification> =
        apiService.getMediaNotifications(accountId, cityId, companyId).items.map { it.toModel() }

    suspend fun loadWelcomeData(): WelcomeData = apiService.getWelcomeData().toModel()

    /**
     * Registers this device under platform "android" and returns the id of the new token; the
     * token is not stored here.
     */
    suspend fun registerAppToken(): String = apiService.registerAppToken(mapOf("platform" to "android")).id
}
