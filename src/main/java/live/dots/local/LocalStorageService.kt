/*
 * Keeps app settings, session values, theme colors and feature flags in a Preferences DataStore,
 * with one typed key per value declared in the nested PreferencesKeys object. Each value has a
 * suspend setter that writes its key inside dataStore.edit and a suspend getter that takes the
 * first snapshot of dataStore.data and falls back to a per-key default when the key is absent.
 * Some pairs route the write through extension functions on the mutable preferences and the read
 * through flow wrappers over dataStore.data, with any default applied after first(). Every getter
 * reads one current snapshot, so a value returned earlier does not follow later writes.
 * isUserLoggedIn is the only method that combines two stored values.
 */
package live.dots.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Wraps the single DataStore passed in by the caller and holds no other state, so every read and
 * write goes straight to that store, and two instances built over the same store see the same
 * values.
 */
class LocalStorageService(private val dataStore: DataStore<Preferences>) {
    // Setter and getter for sent sms date
    suspend fun setSmsSentDate(sentDate: Long) {
        // edit runs the lambda as one read-modify-write transaction and suspends until the new
        // value is persisted; if the write fails, the exception reaches the caller and the
        // previous value stays in place.
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.SMS_SENT_DATE] = sentDate
        }
    }
    /**
     * map followed by first takes only the snapshot current at call time and then stops
     * collecting; with no stored date the result is 0L, which cannot be told apart from an
     * explicit write of 0L.
     */
    suspend fun getSmsSentDate() = dataStore.data.map { preferences ->
        preferences[PreferencesKeys.SMS_SENT_DATE] ?: 0L
    }.first()

    // Setter and getter for verification type
    suspend fun setVerificationType(verificationType: String) {
        // Any string is stored exactly as given, including an empty one, and it replaces whatever
        // type was stored before.
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.VERIFICATION_TYPE] = verificationType
        }
    }
    /**
     * An absent key yields an empty string, so callers cannot tell "never set" from "set to empty"
     * by the result alone.
     */
    suspend fun getVerificationType() = dataStore.data.map { preferences ->
        preferences[PreferencesKeys.VERIFICATION_TYPE] ?: ""
    }.first()

    // Setter and getter for verification type description info
    suspend fun setVerificationTypeDescription(description: String) {
        // The write goes through an extension function on the mutable preferences, called inside
        // this edit block, so it commits or fails together with the rest of the transaction.
        dataStore.edit { preferences ->
            preferences.setVerificationTypeDescription(description)
        }
    }
    /**
     * Reads by wrapping dataStore.data in VerificationTypeDescriptionFlow and taking its first
     * emission; no fallback is applied here, so the returned value and its nullability come from
     * that wrapper.
     */
    suspend fun getVerificationTypeDescription() = VerificationTypeDescriptionFlow(dataStore.data).first()

    // Setter and getter for masked phone number
    suspend fun setMaskedPhoneNumber(phoneNumber: String) {
        // The number is stored as passed in; no masking or formatting is applied at this layer.
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.MASKED_PHONE_NUMBER] = phoneNumber
        }
    }
    /**
     * Falls back to an empty string when no masked number has been saved yet.
     */
    suspend fun getMaskedPhoneNumber() = dataStore.data.map { preferences ->
        preferences[PreferencesKeys.MASKED_PHONE_NUMBER] ?: ""
    }.first()

    // Setter and getter for country code
    suspend fun setCountryCode(countryCode: String) {
        // Stored verbatim as a string; nothing here checks its format.
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.COUNTRY_CODE] = countryCode
        }
    }
    /**
     * Empty string when unset, the same result as storing an empty code.
     */
    suspend fun getCountryCode() = dataStore.data.map { preferences ->
        preferences[PreferencesKeys.COUNTRY_CODE] ?: ""
    }.first()

    // Setter and getter for 'is-recommended-shown'
    suspend fun setIsRecommendedShown(isRecommendedShown: Boolean) {
        // A plain boolean write, so a repeated call with the same value leaves the stored state
        // unchanged.
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.IS_RECOMMENDED_SHOWN] = isRecommendedShown
        }
    }
    /**
     * Defaults to false, so before any write the flag reads as "not yet shown".
     */
    suspend fun getIsRecommendedShown() = dataStore.data.map { preferences ->
        preferences[PreferencesKeys.IS_RECOMMENDED_SHOWN] ?: false
    }.first()

    // Setter and getter for selected delivery type
    suspend fun setSelectedDeliveryType(deliveryType: Int) {
        // Stores the raw int; no range check is made, so any Int value round-trips unchanged.
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.SELECTED_DELIVERY_TYPE] = deliveryType
        }
    }
    /**
     * Falls back to 0 when absent, which differs from getDeliveryType, whose fallback is -1 for
     * its separate key.
     */
    suspend fun getSelectedDeliveryType() = dataStore.data.map { preferences ->
        preferences[PreferencesKeys.SELECTED_DELIVERY_TYPE] ?: 0
    }.first()

    // Setter and getter for 'isFirstLaunch'
    suspend fun setIsFirstAppLaunch(isFirstLaunch: Boolean) {
        // Writing false here is what flips the getter's result; before the first write the getter
        // reports true.
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.IS_FIRST_LAUNCH] = isFirstLaunch
        }
    }
    /**
     * Unlike most boolean getters in this class, the fallback is true: a fresh store reports a
     * first launch until setIsFirstAppLaunch(false) is called.
     */
    suspend fun getIsFirstAppLaunch() = dataStore.data.map { preferences ->
        preferences[PreferencesKeys.IS_FIRST_LAUNCH] ?: true
    }.first()

    // Setter and getter for 'shouldOpenMenuAfterLogin'
    suspend fun setShouldOpenMenuAfterLogin(shouldOpenMenu: Boolean) {
        // Overwrites any earlier value; a caller that wants a one-shot flag has to write false
        // again after reading true.
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.SHOULD_OPEN_MENU_AFTER_LOGIN] = shouldOpenMenu
        }
    }
    /**
     * Defaults to false when the key has never been written.
     */
    suspend fun getShouldOpenMenuAfterLogin() = dataStore.data.map { preferences ->
        preferences[PreferencesKeys.SHOULD_OPEN_MENU_AFTER_LOGIN] ?: false
    }.first()

    // Setter and getter for 'isFirstMapScreenLaunch'
    suspend fun setIsFirstMapScreenLaunch(isFirstLaunch: Boolean) {
        // Kept under its own key, independent of the app-wide first-launch flag above.
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.IS_FIRST_MAP_SCREEN_LAUNCH] = isFirstLaunch
        }
    }
    /**
     * Also defaults to true, so a fresh store treats the map screen as never opened until false is
     * written.
     */
    suspend fun getIsFirstMapScreenLaunch() = dataStore.data.map { preferences ->
        preferences[PreferencesKeys.IS_FIRST_MAP_SCREEN_LAUNCH] ?: true
    }.first()


    // Setter and getter for PhoneMask
    suspend fun setPhoneMask(phoneMask: String) {
        // The mask string is stored as given; the digit counts below are separate keys and are not
        // checked against it.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.PHONE_MASK] = phoneMask
        }
    }
    /**
     * Empty string when no mask has been stored.
     */
    suspend fun getPhoneMask() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.PHONE_MASK] ?: ""
    }.first()

    // Setter and getter for phoneDigitsCount
    suspend fun setPhoneDigitsCount(phoneDigitsCount: Int) {
        // Stores the count as an Int without comparing it to the minimum count.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.PHONE_DIGITS_COUNT] = phoneDigitsCount
        }
    }
    /**
     * Falls back to 3 when unset; a stored 0 is returned as 0, not replaced by the fallback.
     */
    suspend fun getPhoneDigitsCount() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.PHONE_DIGITS_COUNT] ?: 3
    }.first()

     // Setter and getter for minPhoneDigitsCount
    suspend fun setMinPhoneDigitsCount(phoneDigitsCount: Int) {
        // The write is delegated to the applyMinPhoneDigitsCount extension inside the same
        // transaction, so the stored result is whatever that extension puts into the preferences.
        dataStore.edit { prefrences ->
            prefrences.applyMinPhoneDigitsCount(phoneDigitsCount)
        }
    }
    /**
     * Reads MIN_PHONE_DIGITS_COUNT directly and falls back to 2; with both counts unset the pair
     * reads as 3 and 2.
     */
    suspend fun getMinPhoneDigitsCount() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.MIN_PHONE_DIGITS_COUNT] ?: 2
    }.first()

    // Setter and getter for cashback's expiration interval
    suspend fun setCashbackExpirationInterval(cashbackExpirationInterval: Int?) {
        // A null interval is written as 0, so after setCashbackExpirationInterval(null) the getter
        // returns 0 rather than null.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.CASHBACK_EXPIRATION_INTERVAL] = cashbackExpirationInterval ?: 0
        }
    }
    /**
     * Has no fallback, so the result is nullable: null only when the key was never written, since
     * the setter stores 0 for null input.
     */
    suspend fun getCashbackExpirationInterval() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.CASHBACK_EXPIRATION_INTERVAL]
    }.first()

    // Setter and getter for cashback's expiration period
    suspend fun setCashbackExpirationPeriod(cashbackExpirationPeriod: String) {
        // The period string is stored as given and is independent of the interval key.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.CASHBACK_EXPIRATION_PERIOD] = cashbackExpirationPeriod
        }
    }
    /**
     * Empty string when no period is stored.
     */
    suspend fun getCashbackExpirationPeriod() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.CASHBACK_EXPIRATION_PERIOD] ?: ""
    }.first()

    // Setter and getter for 'isCashbackAvailable'
    suspend fun setIsCashbackAvailable(isCashbackAvailable: Boolean) {
        // Plain boolean overwrite.
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.IS_CASHBACK_AVAILABLE] = isCashbackAvailable
        }
    }
    /**
     * Reports false until a value is written.
     */
    suspend fun getIsCashbackAvailable() = dataStore.data.map { preferences ->
        preferences[PreferencesKeys.IS_CASHBACK_AVAILABLE] ?: false
    }.first()

    // Setter and getter for min cashback amount
    suspend fun setMinCashbackChargeAmount(minCashbackChargeAmount: Double) {
        // Takes a non-null Double, unlike the max amount and percent setters, which accept null.
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.MIN_CASHBASK_CHARGE_AMOUNT] = minCashbackChargeAmount
        }
    }
    /**
     * Falls back to 0.0, so an unset minimum reads the same as an explicit zero.
     */
    suspend fun getMinCashbackChargeAmount() = dataStore.data.map { preferences ->
        preferences[PreferencesKeys.MIN_CASHBASK_CHARGE_AMOUNT] ?: 0.0
    }.first()

    // Setter and getter for max cashback amount
    suspend fun setMaxCashbackChargeAmount(maxCashbackChargeAmount: Double?) {
        // A null maximum is stored as 0.0, which makes a null write indistinguishable from an
        // explicit zero.
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.MAX_CASHBASK_CHARGE_AMOUNT] = maxCashbackChargeAmount ?: 0.0
        }
    }
    /**
     * With the setter's conversion and this fallback, null input, 0.0 input and no write all read
     * back as 0.0.
     */
    suspend fun getMaxCashbackChargeAmount() = dataStore.data.map { preferences ->
        preferences[PreferencesKeys.MAX_CASHBASK_CHARGE_AMOUNT] ?: 0.0
    }.first()

    // Setter and getter for max cashback percent
    suspend fun setMaxCashbackChargePercent(maxCashbackChargePercent: Double?) {
        // Same null-to-0.0 conversion as the amount; for example setMaxCashbackChargePercent(null)
        // followed by the getter yields 0.0.
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.MAX_CASHBASK_CHARGE_PERCENT] = maxCashbackChargePercent ?: 0.0
        }
    }
    /**
     * Falls back to 0.0 when the percent key is absent.
     */
    suspend fun getMaxCashbackChargePercent() = dataStore.data.map { preferences ->
        preferences[PreferencesKeys.MAX_CASHBASK_CHARGE_PERCENT] ?: 0.0
    }.first()

    // Setter and getter for monoCityId
    suspend fun setMonoCityId(monoCityId: String) {
        // Stored as a string id; nothing here checks it against the current city id key.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.MONO_CITY_ID] = monoCityId
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getMonoCityId() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.MONO_CITY_ID] ?: ""
    }.first()

    // Setter and getter for "horizontal_logo_for_menu"
    suspend fun setHorizontalLogoForMenu(logo: String) {
        // Stores the logo value as an opaque string.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.HORIZONTAL_LOGO_FOR_MENU] = logo
        }
    }
    /**
     * Empty string when no logo is stored.
     */
    suspend fun getHorizontalLogoForMenu() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.HORIZONTAL_LOGO_FOR_MENU] ?: ""
    }.first()

    // Setter and getter for currentLangLocale
    suspend fun setCurrentLangLocale(currentLangLocale: String) {
        // Locale string stored as given, independent of the language code and name keys.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.CURRENT_LANG_LOCALE] = currentLangLocale
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getCurrentLangLocale() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.CURRENT_LANG_LOCALE] ?: ""
    }.first()

    // Setter and getter for current lang's code
    suspend fun setCurrentLangCode(langCode: String) {
        // Writes LANG_CODE; the locale and the display name are kept under separate keys and must
        // be updated separately.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.LANG_CODE] = langCode
        }
    }
    /**
     * Empty string when no code has been stored.
     */
    suspend fun getCurrentLangCode() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.LANG_CODE] ?: ""
    }.first()

    // Setter and getter for langs count
    suspend fun setLangsCount(count: Int) {
        // Stores the count without validating that it is positive.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.LANGS_COUNT] = count
        }
    }
    /**
     * Falls back to 1 when unset, so a fresh store reports a single language.
     */
    suspend fun getLangsCount() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.LANGS_COUNT] ?: 1
    }.first()

    // Setter and getter for current lang name
    suspend fun setCurrentLangName(name: String) {
        // Display name stored verbatim.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.CURRENT_LANG_NAME] = name
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getCurrentLangName() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.CURRENT_LANG_NAME] ?: ""
    }.first()


    // Setter and getter for user address
    suspend fun setUserAddress(userAddress: String) {
        // The address is kept as one opaque string.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.USER_ADDRESS] = userAddress
        }
    }
    /**
     * Empty string when no address is stored.
     */
    suspend fun getUserAddress() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.USER_ADDRESS] ?: ""
    }.first()

    // Setter and getter for current city id
    suspend fun setCurrentCityId(cityId: String) {
        // Stores the id string as given; the cart city id is a separate key and is not updated
        // here.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.CURRENT_CITY_ID] = cityId
        }
    }
    /**
     * Empty string when no city is selected.
     */
    suspend fun getCurrentCityId() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.CURRENT_CITY_ID] ?: ""
    }.first()

    // Setter and getter for monoCompanyInCityId
    suspend fun setMonoCompanyInCityId(id: String) {
        // Stored under its own key, separate from the current company id.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.MONO_COMPANY_IN_CITY_ID] = id
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getMonoCompanyInCityId() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.MONO_COMPANY_IN_CITY_ID] ?: ""
    }.first()

    // Setter and getter for app token
    suspend fun setAppToken(token: String) {
        // Overwrites any earlier token in one transaction.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.APP_TOKEN] = token
        }
    }
    /**
     * Empty string when no token is stored.
     */
    suspend fun getAppToken() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.APP_TOKEN] ?: ""
    }.first()

     // Setter and getter for profile
    suspend fun setProfile(profileJson: String) {
        // Holds the profile as a single serialized string; parsing is left to the caller.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.PROFILE] = profileJson
        }
    }
    /**
     * Returns an empty string when no profile is stored, which callers must handle before parsing.
     */
    suspend fun getProfile() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.PROFILE] ?: ""
    }.first()

    // Setter and getter for GDPR mode
    suspend fun setGdprMode(gdprMode: Int) {
        // Stores the mode as an Int without any range check.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.GDPR_MODE] = gdprMode
        }
    }
    /**
     * No fallback is applied; the trailing !! requires setGdprMode to have been called first, and
     * a missing key raises a NullPointerException at this call.
     */
    suspend fun getGdprMode() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.GDPR_MODE]
    }.first()!!

    // Setter and getter for auth token
    suspend fun setAuthToken(token: String) {
        // Writing an empty or blank token makes isUserLoggedIn return false even when a user id is
        // stored.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.AUTH_TOKEN] = token
        }
    }
    /**
     * Empty string when no token is stored.
     */
    suspend fun getAuthToken() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.AUTH_TOKEN] ?: ""
    }.first()

    // Setter and getter for userId
    suspend fun setUserId(userId: String) {
        // Writing a blank id makes isUserLoggedIn return false regardless of the stored token.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.USER_ID] = userId
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getUserId() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.USER_ID] ?: ""
    }.first()

    // Function to check is user logged in; the auth token is read only when a user id is stored
    suspend fun isUserLoggedIn(): Boolean {
        // Both getters return non-null strings, so isNullOrBlank here only tests for blank; for
        // example, id "42" with token "" gives false, and id "42" with token "abc" gives true.
        if(getUserId().isNullOrBlank().not() && getAuthToken().isNullOrBlank().not()){
            // Reached only when both stored values contain a non-whitespace character.
            return true
        }
        // Covers an unset id, an unset token, and values made only of whitespace.
        return false
    }

    // Setter and getter for app is chat available
    suspend fun setIsChatAvailable(isChatAvailable: Boolean) {
        // Plain boolean overwrite; it does not change the chat type.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.IS_CHAT_AVAILABLE] = isChatAvailable
        }
    }
    /**
     * Defaults to false, so chat reads as unavailable until a value is written.
     */
    suspend fun getIsChatAvailable() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.IS_CHAT_AVAILABLE] ?: false
    }.first()

    // Setter and getter for chat type
    suspend fun setChatType(chatType: String) {
        // The type is stored as an arbitrary string; no check against known types is made here.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.CHAT_TYPE] = chatType
        }
    }
    /**
     * Falls back to a fixed non-empty default instead of an empty string when no chat type is
     * stored.
     */
    suspend fun getChatType() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.CHAT_TYPE] ?: "chatra"
    }.first()

    // Setter and getter for TAXES_STATUS
    suspend fun setTaxesStatus(taxesStatus: String) {
        // Status string stored as given.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.TAXES_STATUS] = taxesStatus
        }
    }
    /**
     * Falls back to "disabled" when no status has been written.
     */
    suspend fun getTaxesStatus() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.TAXES_STATUS] ?: "disabled"
    }.first()

    // Setter and getter for domain
    suspend fun setDomain(domain: String) {
        // Domain string stored verbatim.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.DOMAIN] = domain
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getDomain() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.DOMAIN] ?: ""
    }.first()

    // Setter and getter for Support phone
    suspend fun setSupportPhone(phone: String) {
        // Phone stored as a plain string, with no formatting applied.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.SUPPORT_PHONE] = phone
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getSupportPhone() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.SUPPORT_PHONE] ?: ""
    }.first()

    // Setter and getter for timezone
    suspend fun setTimezone(timezone: String) {
        // Stored as an opaque string; nothing here validates it as a zone id.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.TIMEZONE] = timezone
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getTimezone() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.TIMEZONE] ?: ""
    }.first()

    // Setter and getter for currencyToken
    suspend fun setCurrencyToken(currencyToken: String) {
        // Stored under its own key, separate from the currency value.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.CURRENCY_TOKEN] = currencyToken
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getCurrencyToken() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.CURRENCY_TOKEN] ?: ""
    }.first()

    // Setter and getter for currency
    suspend fun setCurrency(currency: String) {
        // Currency stored as given.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.CURRENCY] = currency
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getCurrency() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.CURRENCY] ?: ""
    }.first()

    // Setter and getter for last time city notice message shown
    suspend fun setLastTimeCityNoticeMessageShown(time: Long) {
        // Takes a Long time value and stores it unchanged.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.LAST_TIME_CITY_NOTICE_MESSAGE_SHOWN] = time
        }
    }
    /**
     * Falls back to 0 when absent, so a comparison with a current time treats the notice as never
     * shown.
     */
    suspend fun getLastTimeCityNoticeMessageShown() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.LAST_TIME_CITY_NOTICE_MESSAGE_SHOWN] ?: 0
    }.first()

    // Setter and getter for last time company notice message shown
    suspend fun setLastTimeCompanyNoticeMessageShown(time: Long) {
        // Separate from the city notice timestamp, so each notice is tracked independently.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.LAST_TIME_COMPANY_NOTICE_MESSAGE_SHOWN] = time
        }
    }
    /**
     * Falls back to 0 when unset.
     */
    suspend fun getLastTimeCompanyNoticeMessageShown() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.LAST_TIME_COMPANY_NOTICE_MESSAGE_SHOWN] ?: 0
    }.first()

    // Setter and getter for last time update app popup shown
    suspend fun setLastTimeUpdateAppPopupShown(time: Long) {
        // Stores the time as given.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.LAST_TIME_UPDATE_APP_POPUP_SHOWN] = time
        }
    }
    /**
     * Falls back to 0 when the popup time has never been written.
     */
    suspend fun getLastTimeUpdateAppPopupShown() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.LAST_TIME_UPDATE_APP_POPUP_SHOWN] ?: 0
    }.first()

    // Setter and getter for current company's id
    suspend fun setCurrentCompanyId(id: String) {
        // Stores the id as given; the current company string and the address id keys are separate
        // and untouched.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.CURRENT_COMPANY_ID] = id
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getCurrentCompanyId() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.CURRENT_COMPANY_ID] ?: ""
    }.first()

    // Setter and getter for current company address's id
    suspend fun setCurrentCompanyAddressId(id: String) {
        // The write goes through the applyCurrentCompanyAddressId extension inside this
        // transaction.
        dataStore.edit { prefrences ->
            prefrences.applyCurrentCompanyAddressId(id)
        }
    }
    /**
     * Takes the first emission of CurrentCompanyAddressIdFlow over dataStore.data and turns a null
     * into an empty string.
     */
    suspend fun getCurrentCompanyAddressId() = CurrentCompanyAddressIdFlow(dataStore.data).first() ?: ""

    // Setter and getter for current company
    suspend fun setCurrentCompany(company: String) {
        // Holds the company as one serialized string, not linked to the stored company id.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.CURRENT_COMPANY] = company
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getCurrentCompany() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.CURRENT_COMPANY] ?: ""
    }.first()

     // Setter and getter for checkout object
    suspend fun setCheckoutObject(checkoutObject: String) {
        // The checkout object is stored as one string; its structure is left to the caller.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.CHECKOUT_OBJECT] = checkoutObject
        }
    }
    /**
     * Empty string when no checkout object is stored.
     */
    suspend fun getCheckoutObject() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.CHECKOUT_OBJECT] ?: ""
    }.first()

     // Setter and getter for is app rated
    suspend fun setIsAppRated(isAppRated: Boolean) {
        // Plain boolean overwrite.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.IS_APP_RATED] = isAppRated
        }
    }
    /**
     * Defaults to false until a value is written.
     */
    suspend fun getIsAppRated() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.IS_APP_RATED] ?: false
    }.first()

    // Setter and getter for pusher integration
    suspend fun setPusherIntegration(pusher: String) {
        // Stored as one opaque string.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.PUSHER_INTEGRATION] = pusher
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getPusherIntegration() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.PUSHER_INTEGRATION] ?: ""
    }.first()

      // Setter and getter for primary color
    suspend fun setPrimaryColor(primaryColor: String) {
        // Color values are stored as strings with no format check.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.PRIMARY_COLOR] = primaryColor
        }
    }
    /**
     * Empty string when unset, so a caller must supply its own fallback color.
     */
    suspend fun getPrimaryColor() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.PRIMARY_COLOR] ?: ""
    }.first()

     // Setter and getter for accent color
    suspend fun setAccentColor(accentColor: String) {
        // Stored verbatim.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.ACCENT_COLOR] = accentColor
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getAccentColor() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.ACCENT_COLOR] ?: ""
    }.first()

    // Setter and getter for element text color
    suspend fun setElementTextColor(elementTextColor: String) {
        // Stored verbatim.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.ELEMENT_TEXT_COLOR] = elementTextColor
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getElementTextColor() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.ELEMENT_TEXT_COLOR] ?: ""
    }.first()

    // Setter and getter for main text color light
    suspend fun setMainTextColorLight(mainColor: String) {
        // Light and dark variants use separate keys and must each be written.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.MAIN_TEXT_COLOR_LIGHT] = mainColor
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getMainTextColorLight() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.MAIN_TEXT_COLOR_LIGHT] ?: ""
    }.first()

    // Setter and getter for main text color dark
    suspend fun setMainTextColorDark(mainColor: String) {
        // Stored independently of the light variant.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.MAIN_TEXT_COLOR_DARK] = mainColor
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getMainTextColorDark() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.MAIN_TEXT_COLOR_DARK] ?: ""
    }.first()

      // Setter and getter for block color light
    suspend fun setBlocksColorLight(color: String) {
        // The setter is named "Blocks" but the getter "Block"; both use the BLOCKS_COLOR_LIGHT
        // key.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.BLOCKS_COLOR_LIGHT] = color
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getBlockColorLight() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.BLOCKS_COLOR_LIGHT] ?: ""
    }.first()

     // Setter and getter for block color dark
    suspend fun setBlocksColorDark(color: String) {
        // Shares no key with the light variant.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.BLOCKS_COLOR_DARK] = color
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getBlockColorDark() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.BLOCKS_COLOR_DARK] ?: ""
    }.first()

     // Setter and getter for background color light
    suspend fun setBackgroundColorLight(color: String) {
        // Stored verbatim.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.BACKGROUND_COLOR_LIGHT] = color
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getBackgroundColorLight() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.BACKGROUND_COLOR_LIGHT] ?: ""
    }.first()

    // Setter and getter for background color dark
    suspend fun setBackgroundColorDark(color: String) {
        // Stored verbatim.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.BACKGROUND_COLOR_DARK] = color
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getBackgroundColorDark() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.BACKGROUND_COLOR_DARK] ?: ""
    }.first()

    // Setter and getter for appThemeMode
    suspend fun setAppThemeMode(mode: String) {
        // The mode is stored as a free-form string.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.APP_THEME_MODE] = mode
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getAppThemeMode() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.APP_THEME_MODE] ?: ""
    }.first()

    // Setter and getter for rulesLinkByLangs
    suspend fun setRulesLinkByLangs(rules: String) {
        // All languages are held in one string value; splitting it by language is left to the
        // caller.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.RULES_LINK_BY_LANGS] = rules
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getRulesLinkByLangs() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.RULES_LINK_BY_LANGS] ?: ""
    }.first()

    // Setter and getter for 'isCompaniesZoningActive'
    suspend fun setIsCompaniesZoningActive(isCompaniesZoningActive: Boolean) {
        // Plain boolean overwrite.
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.IS_COMPANIES_ZONING_ACTIVE] = isCompaniesZoningActive
        }
    }
    /**
     * Defaults to false.
     */
    suspend fun getIsCompaniesZoningActive() = dataStore.data.map { preferences ->
        preferences[PreferencesKeys.IS_COMPANIES_ZONING_ACTIVE] ?: false
    }.first()

    // Setter and getter for 'isTutorialShown'
    suspend fun setIsTutorialShown(isTutorialShown: Boolean) {
        // Plain boolean overwrite.
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.IS_TUTORIAL_SHOWN] = isTutorialShown
        }
    }
    /**
     * Defaults to false, so a fresh store reads the tutorial as not shown.
     */
    suspend fun getIsTutorialShown() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.IS_TUTORIAL_SHOWN] ?: false
    }.first()

    // Setter and getter for 'whatsappChatUrl'
    suspend fun setWhatsappChatUrl(url: String) {
        // URL stored as given; the four chat URLs each have their own key.
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.WHATSAPP_CHAT_URL] = url
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getWhatsappChatUrl() = dataStore.data.map { preferences ->
        preferences[PreferencesKeys.WHATSAPP_CHAT_URL] ?: ""
    }.first()

    // Setter and getter for 'telegramChatUrl'
    suspend fun setTelegramChatUrl(url: String) {
        // Stored verbatim.
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.TELEGRAM_CHAT_URL] = url
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getTelegramChatUrl() = dataStore.data.map { preferences ->
        preferences[PreferencesKeys.TELEGRAM_CHAT_URL] ?: ""
    }.first()

     // Setter and getter for 'viberChatUrl'
     suspend fun setViberChatUrl(url: String) {
        // Stored verbatim.
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.VIBER_CHAT_URL] = url
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getViberChatUrl() = dataStore.data.map { preferences ->
        preferences[PreferencesKeys.VIBER_CHAT_URL] ?: ""
    }.first()

    // Setter and getter for 'messengerChatUrl'
     suspend fun setMessengerChatUrl(url: String) {
        // Stored verbatim.
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.MESSENGER_CHAT_URL] = url
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getMessengerChatUrl() = dataStore.data.map { preferences ->
        preferences[PreferencesKeys.MESSENGER_CHAT_URL] ?: ""
    }.first()

    // Setter and getter for category view type
    suspend fun setCategoryViewType(type: Int) {
        // The view type is stored as a raw Int.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.CATEGORY_VIEW_TYPE] = type
        }
    }
    /**
     * Falls back to 0 when unset.
     */
    suspend fun getCategoryViewType() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.CATEGORY_VIEW_TYPE] ?: 0
    }.first()



    // Setter and getter for cartId
    suspend fun setCartId(cartId: Long) {
        // The cart id is kept as a Long under CART_ID.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.CART_ID] = cartId
        }
    }
    /**
     * Falls back to 0 when no cart id is stored.
     */
    suspend fun getCartId() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.CART_ID] ?: 0
    }.first()

    // Setter and getter for cartCityId
    suspend fun setCartCityId(cartCityId: String) {
        // The write is delegated to the applyCartCityId extension inside this transaction.
        dataStore.edit { prefrences ->
            prefrences.applyCartCityId(cartCityId)
        }
    }
    /**
     * Reads the first emission of CartCityIdFlow over dataStore.data; a null emission becomes an
     * empty string.
     */
    suspend fun getCartCityId() = CartCityIdFlow(dataStore.data).first() ?: ""

         // Setter and getter for date format type
    suspend fun setDateFormatType(dateFormatType: String) {
        // Stored as given.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.DATE_FORMAT_TYPE] = dateFormatType
        }
    }
    /**
     * Falls back to "international" when unset.
     */
    suspend fun getDateFormatType() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.DATE_FORMAT_TYPE] ?: "international"
    }.first()

      // Setter and getter for measurement system type
    suspend fun setMeasurementSystemType(type: String) {
        // The write goes through the applyMeasurementSystemType extension in the same transaction.
        dataStore.edit { prefrences ->
            prefrences.applyMeasurementSystemType(type)
        }
    }
    /**
     * Takes the first emission of MeasurementSystemTypeFlow and substitutes "international" for
     * null, the same fallback used for the date format.
     */
    suspend fun getMeasurementSystemType() = MeasurementSystemTypeFlow(dataStore.data).first() ?: "international"

    // Setter and getter for company address id
    suspend fun setCompanyAddressId(companyAddressId: String) {
        // Writes COMPANY_ADDRESS_ID, which is a separate entry from CURRENT_COMPANY_ADDRESS_ID.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.COMPANY_ADDRESS_ID] = companyAddressId
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getCompanyAddressId() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.COMPANY_ADDRESS_ID] ?: ""
    }.first()

    // Setter and getter for delivery type
    suspend fun setDeliveryType(deliveryType: Int) {
        // Writes DELIVERY_TYPE, which is independent of SELECTED_DELIVERY_TYPE.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.DELIVERY_TYPE] = deliveryType
        }
    }
    /**
     * Falls back to -1 when unset, so 0 remains available as a real stored type.
     */
    suspend fun getDeliveryType() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.DELIVERY_TYPE] ?: -1
    }.first()

    // Setter and getter for table number
    suspend fun setTableNumber(tableNumber: String) {
        // Table number kept as a string, not an Int.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.TABLE_NUMBER] = tableNumber
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getTableNumber() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.TABLE_NUMBER] ?: ""
    }.first()

    // Setter and getter for room number
    suspend fun setRoomNumber(roomNumber: String) {
        // Stored as a string.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.ROOM_NUMBER] = roomNumber
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getRoomNumber() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.ROOM_NUMBER] ?: ""
    }.first()

    // Setter and getter for checkout appearance
    suspend fun setCheckoutAppearance(appearance: String) {
        // Stored verbatim.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.CHECKOUT_APPEARANCE] = appearance
        }
    }
    /**
     * Empty string when unset.
     */
    suspend fun getCheckoutAppearance() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.CHECKOUT_APPEARANCE] ?: ""
    }.first()

    // Setter and getter for user favorites
    suspend fun setUserFavorites(favorites: String) {
        // The favorites are stored as one string.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.USER_FAVORITES] = favorites
        }
    }
    /**
     * Builds a cold flow whose body collects dataStore.data through a UserFavoritesCollector bound
     * to this flow's collector; first() returns that collector's first emission and then cancels
     * the collection.
     */
    suspend fun getUserFavorites() = flow { dataStore.data.collect(UserFavoritesCollector<Preferences>(this)) }.first()

    // Setter and getter for 'isCompaniesFavoritesEnabled'
    suspend fun setIsCompaniesFavoritesEnabled(isCompaniesFavoritesEnabled: Boolean) {
        // Plain boolean overwrite.
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.IS_COMPANIES_FAVORITES_ENABLED] = isCompaniesFavoritesEnabled
        }
    }
    /**
     * Defaults to false.
     */
    suspend fun getIsCompaniesFavoritesEnabled() = dataStore.data.map { preferences ->
        preferences[PreferencesKeys.IS_COMPANIES_FAVORITES_ENABLED] ?: false
    }.first()

    // Setter and getter for 'isItemsFavoritesEnabled'
    suspend fun setIsItemsFavoritesEnabled(isItemsFavoritesEnabled: Boolean) {
        // Plain boolean overwrite.
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.IS_ITEMS_FAVORITES_ENABLED] = isItemsFavoritesEnabled
        }
    }
    /**
     * Defaults to false.
     */
    suspend fun getIsItemsFavoritesEnabled() = dataStore.data.map { preferences ->
        preferences[PreferencesKeys.IS_ITEMS_FAVORITES_ENABLED] ?: false
    }.first()

    // Setter and getter for 'isFavoritesSupported'
    suspend fun setIsFavoritesSupported(isFavoritesSupported: Boolean) {
        // Plain boolean overwrite.
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.IS_FAVORITES_SUPPORTED] = isFavoritesSupported
        }
    }
    /**
     * Defaults to false.
     */
    suspend fun getIsFavoritesSupported() = dataStore.data.map { preferences ->
        preferences[PreferencesKeys.IS_FAVORITES_SUPPORTED] ?: false
    }.first()

    // Setter and getter for "seen_media_notifications"
    suspend fun setSeenMediaNotifications(notificationIds: String) {
        // The ids are stored as one string; building and splitting that string is left to the
        // caller.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.SEEN_MEDIA_NOTIFICATIONS] = notificationIds
        }
    }
    /**
     * Empty string when no notifications have been recorded.
     */
    suspend fun getSeenMediaNotifications() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.SEEN_MEDIA_NOTIFICATIONS] ?: ""
    }.first()

    // Setter and getter for 'ratingAutoboosterShownTimes'
    suspend fun setRatingAutoboosterShownTimes(times: Int) {
        // Stores the count as given; incrementing means reading, adding and writing it back, which
        // is not done atomically here.
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.RATING_AUTOBOOSTER_SHOWN_TIMES] = times
        }
    }
    /**
     * Falls back to 0 when unset.
     */
    suspend fun getRatingAutoboosterShownTimes() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.RATING_AUTOBOOSTER_SHOWN_TIMES] ?: 0
    }.first()

    // Setter and getter for 'ratingAutoboosterShownTimestamp'
    suspend fun setRatingAutoboosterShownTimestamp(timestamp: Long) {
        // Stores the timestamp as given.
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.RATING_AUTOBOOSTER_SHOWN_TIMESTAMP] = timestamp
        }
    }
    /**
     * Falls back to 0 when unset.
     */
    suspend fun getRatingAutoboosterShownTimestamp() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.RATING_AUTOBOOSTER_SHOWN_TIMESTAMP] ?: 0
    }.first()

     // Setter and getter for 'isRatingAutoboosterActive'
    suspend fun setIsRatingAutoboosterActive(isActive: Boolean) {
        // Writes RATING_AUTOBOOSTER_ACTIVE.
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.RATING_AUTOBOOSTER_ACTIVE] = isActive
        }
    }
    /**
     * Defaults to false.
     */
    suspend fun getIsRatingAutoboosterActive() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.RATING_AUTOBOOSTER_ACTIVE] ?: false
    }.first()

     // Setter and getter for 'showCompanyAddressesLocations'
    suspend fun setShowCompanyAddressesLocations(isActive: Boolean) {
        // Delegates the write to an extension on the mutable preferences inside this edit.
        dataStore.edit { preferences ->
            preferences.setShowCompanyAddressesLocations(isActive)
        }
    }
    /**
     * Returns the first emission of ShowCompanyAddressesLocationsFlow with no fallback applied
     * here.
     */
    suspend fun getShowCompanyAddressesLocations() = ShowCompanyAddressesLocationsFlow(dataStore.data).first()

     // Setter and getter for referral program condition
    suspend fun setReferralProgramActive(isActive: Boolean) {
        // The write goes through an extension on the mutable preferences.
        dataStore.edit { preferences ->
            preferences.setReferralProgramActive(isActive)
        }
    }
    /**
     * Reads REFERRAL_PROGRAM_ACTIVE directly and defaults to false.
     */
    suspend fun getReferralProgramActive() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.REFERRAL_PROGRAM_ACTIVE] ?: false
    }.first()

     // Setter and getter for Online payment integration type
    suspend fun setOnlinePaymentIntegrationType(type: String) {
        // The type is stored as a free-form string.
        dataStore.edit { prefrences ->
            prefrences[PreferencesKeys.ONLINE_PAYMENT_INTEGRATION_TYPE] = type
        }
    }
    /**
     * Falls back to "webview" when unset.
     */
    suspend fun getOnlinePaymentIntegrationType() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.ONLINE_PAYMENT_INTEGRATION_TYPE] ?: "webview"
    }.first()

     // Setter and getter for multi catalog condition
    suspend fun setMultiCatalogActive(isActive: Boolean) {
        // The write goes through the applyMultiCatalogActive extension.
        dataStore.edit { preferences ->
            preferences.applyMultiCatalogActive(isActive)
        }
    }
    /**
     * Returns the first emission of MultiCatalogActiveFlow as is, with no fallback added here.
     */
    suspend fun getMultiCatalogActive() = MultiCatalogActiveFlow(dataStore.data).first()

    // Setter and getter for has user date of birth in profile
    suspend fun setHasUserDob(hasDob: Boolean) {
        // The write goes through the applyHasUserDob extension.
        dataStore.edit { preferences ->
            preferences.applyHasUserDob(hasDob)
        }
    }
    /**
     * Returns the first emission of HasUserDobFlow with no fallback added here.
     */
    suspend fun getHasUserDob() = HasUserDobFlow(dataStore.data).first()

     // Setter and getter for cashback profile visibility
    suspend fun setShowCashbackProfile(show: Boolean) {
        // Delegates the write to an extension on the mutable preferences.
        dataStore.edit { preferences ->
            preferences.setShowCashbackProfile(show)
        }
    }
    /**
     * Takes the first emission of ShowCashbackProfileFlow and maps null to false.
     */
    suspend fun geShowCashbackProfile() = ShowCashbackProfileFlow(dataStore.data).first() ?: false

    // Setter and getter for cashback profile visibility on city
    suspend fun setShowCashbackProfileOnCity(show: Boolean) {
        // The write goes through an extension on the mutable preferences.
        dataStore.edit { preferences ->
            preferences.setShowCashbackProfileOnCity(show)
        }
    }
    /**
     * Reads SHOW_CASHBACK_PROFILE_ON_CITY directly and defaults to false.
     */
    suspend fun getShowCashbackProfileOnCity() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.SHOW_CASHBACK_PROFILE_ON_CITY] ?: false
    }.first()

    // Setter and getter for cashback profile visibility on company
    suspend fun setShowCashbackProfileOnCompany(show: Boolean) {
        // The write goes through an extension on the mutable preferences.
        dataStore.edit { preferences ->
            preferences.setShowCashbackProfileOnCompany(show)
        }
    }
    /**
     * Defaults to false; the city and company flags are independent keys.
     */
    suspend fun getShowCashbackProfileOnCompany() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.SHOW_CASHBACK_PROFILE_ON_COMPANY] ?: false
    }.first()

    // Setter and getter for QR light scheme text color
    suspend fun setQRLightSchemeTextColor(color: String) {
        // The write goes through an extension on the mutable preferences.
        dataStore.edit { prefrences ->
            prefrences.setQRLightSchemeTextColor(color)
        }
    }
    /**
     * Falls back to a fixed hex color string when unset, unlike the theme colors, which fall back
     * to empty.
     */
    suspend fun getQRLightSchemeTextColor() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.QR_LIGHT_SCHEME_TEXT_COLOR] ?: "#ea3434"
    }.first()

    // Setter and getter for QR dark scheme text color
    suspend fun setQRDarkSchemeTextColor(color: String) {
        // The write goes through an extension on the mutable preferences.
        dataStore.edit { prefrences ->
            prefrences.setQRDarkSchemeTextColor(color)
        }
    }
    /**
     * Takes the first emission of QRDarkSchemeTextColorFlow and uses a fixed hex color string when
     * it is null.
     */
    suspend fun getQRDarkSchemeTextColor() = QRDarkSchemeTextColorFlow(dataStore.data).first() ?: "#FFFFFF"

    // Setter and getter for QR light scheme modal text color
    suspend fun setQRLightSchemeModalTextColor(color: String) {
        // The write goes through an extension on the mutable preferences.
        dataStore.edit { prefrences ->
            prefrences.setQRLightSchemeModalTextColor(color)
        }
    }
    /**
     * Reads the key directly with its own fixed hex fallback.
     */
    suspend fun getQRLightSchemeModalTextColor() = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.QR_LIGHT_SCHEME_MODAL_TEXT_COLOR] ?: "#000000"
    }.first()

    // Setter and getter for QR dark scheme modal text color
    suspend fun setQRDarkSchemeModalTextColor(color: String) {
        // The write goes through an extension on the mutable preferences.
        dataStore.edit { prefrences ->
            prefrences.setQRDarkSchemeModalTextColor(color)
        }
    }
    /**
     * Null from QRDarkSchemeModalTextColorFlow is replaced by a fixed hex color string.
     */
    suspend fun getQRDarkSchemeModalTextColor() = QRDarkSchemeModalTextColorFlow(dataStore.data).first() ?: "#ca1c1c"

    // Setter and getter for QR light BG image
    suspend fun setQRLightSchemeBGImage(image: String) {
        // The write goes through an extension on the mutable preferences.
        dataStore.edit { prefrences ->
            prefrences.setQRLightSchemeBGImage(image)
        }
    }
    /**
     * The declared return type is nullable, so callers get null instead of an empty string when no
     * image is usable.
     */
    suspend fun getQRLightSchemeBGImage(): String? = QRLightSchemeBGImageFlow(dataStore.data).first().let {
        // Both null and "" become null; for example a stored "" reads back as null, while "bg.png"
        // is returned unchanged.
        if (it.isNullOrEmpty()) null else it
    }

    // Setter and getter for QR dark BG image
    suspend fun setQRDarkSchemeBGImage(image: String) {
        // The write goes through an extension on the mutable preferences.
        dataStore.edit { prefrences ->
            prefrences.setQRDarkSchemeBGImage(image)
        }
    }
    /**
     * Reads through QRDarkSchemeBGImageFlow, then applies the same empty-to-null rule.
     */
    suspend fun getQRDarkSchemeBGImage(): String? = QRDarkSchemeBGImageFlow(dataStore.data).first().let {
        // Null and empty values both collapse to null.
        if (it.isNullOrEmpty()) null else it
    }

    // Setter and getter for QR light modal BG image
    suspend fun setQRLightSchemeModalBGImage(image: String) {
        // The write goes through an extension on the mutable preferences.
        dataStore.edit { prefrences ->
            prefrences.setQRLightSchemeModalBGImage(image)
        }
    }
    /**
     * Reads the key directly; the map yields null when the key is absent.
     */
    suspend fun getQRLightSchemeModalBGImage(): String? = dataStore.data.map { prefrences ->
        prefrences[PreferencesKeys.QR_LIGHT_SCHEME_MODAL_BG_IMAGE]
    }.first().let {
        // A missing key and a stored empty string both end up as null.
        if (it.isNullOrEmpty()) null else it
    }

    // Setter and getter for QR dark modal BG image
    suspend fun setQRDarkSchemeModalBGImage(image: String) {
        // The write goes through an extension on the mutable preferences.
        dataStore.edit { prefrences ->
            prefrences.setQRDarkSchemeModalBGImage(image)
        }
    }
    /**
     * Reads through QRDarkSchemeModalBGImageFlow and applies the same normalisation.
     */
    suspend fun getQRDarkSchemeModalBGImage(): String? = QRDarkSchemeModalBGImageFlow(dataStore.data).first().let {
        // Null and empty both become null.
        if (it.isNullOrEmpty()) null else it
    }



    /**
     * Each key pairs a stored name with a value type; the name string, not the Kotlin property, is
     * what is persisted, so changing a string leaves values saved under the old name unreachable.
     * Being internal, the keys can be reached from anywhere in the module.
     */
    internal object PreferencesKeys {
        /**
         * The setter stores 0 for null input, so this key is only absent before the first write.
         */
        val CASHBACK_EXPIRATION_INTERVAL = intPreferencesKey("cashback_expiration_interval")
        val CASHBACK_EXPIRATION_PERIOD = stringPreferencesKey("cashback_expiration_period")
        val IS_CASHBACK_AVAILABLE = booleanPreferencesKey("is_cashback_available")
        /**
         * A double key, so the stored value and its fallback are Double, not Int.
         */
        val MIN_CASHBASK_CHARGE_AMOUNT = doublePreferencesKey("min_cashback_charge_amount")
        val MAX_CASHBASK_CHARGE_AMOUNT = doublePreferencesKey("max_cashback_charge_amount")
        val MAX_CASHBASK_CHARGE_PERCENT = doublePreferencesKey("max_cashback_charge_percent")
        val MONO_COMPANY_IN_CITY_ID = stringPreferencesKey("mono_company_in_city_id")
        val MONO_CITY_ID = stringPreferencesKey("mono_city_id")
        val PHONE_MASK = stringPreferencesKey("phone_mask")
        val QR_LIGHT_SCHEME_BG_IMAGE = stringPreferencesKey("qr_light_scheme_bg_image")
        val QR_DARK_SCHEME_BG_IMAGE = stringPreferencesKey("qr_dark_scheme_bg_image")
        val QR_LIGHT_SCHEME_MODAL_BG_IMAGE = stringPreferencesKey("qr_light_scheme_modal_bg_image")
        val QR_DARK_SCHEME_MODAL_BG_IMAGE = stringPreferencesKey("qr_dark_scheme_modal_bg_image")
        val QR_LIGHT_SCHEME_TEXT_COLOR = stringPreferencesKey("qr_light_scheme_text_color")
        val QR_DARK_SCHEME_TEXT_COLOR = stringPreferencesKey("qr_dark_scheme_text_color")
        val QR_LIGHT_SCHEME_MODAL_TEXT_COLOR = stringPreferencesKey("qr_light_scheme_modal_text_color")
        val QR_DARK_SCHEME_MODAL_TEXT_COLOR = stringPreferencesKey("qr_dark_scheme_modal_text_color")

        /**
         * This count and the minimum below are independent keys with getter fallbacks of 3 and 2.
         */
        val PHONE_DIGITS_COUNT = intPreferencesKey("phone_digits_count")
        val MIN_PHONE_DIGITS_COUNT = intPreferencesKey("min_phone_digits_count")

        val HORIZONTAL_LOGO_FOR_MENU = stringPreferencesKey("horizontal_logo_for_menu")
        val APP_TOKEN = stringPreferencesKey("app_token")
        val AUTH_TOKEN = stringPreferencesKey("auth_token")
        val USER_ADDRESS = stringPreferencesKey("user_address")
        val USER_ID = stringPreferencesKey("user_id")
        val PROFILE = stringPreferencesKey("profile")
        /**
         * The only int key here whose getter applies no fallback and asserts non-null instead.
         */
        val GDPR_MODE = intPreferencesKey("gdpr_mode")
        val CURRENT_CITY_ID = stringPreferencesKey("current_city_id")
        val IS_CHAT_AVAILABLE = booleanPreferencesKey("is_chat_available")
        val CHAT_TYPE = stringPreferencesKey("chat_type")
        val ONLINE_PAYMENT_INTEGRATION_TYPE = stringPreferencesKey("online_payment_integration_type")
        val TAXES_STATUS = stringPreferencesKey("taxes_status")
        val DOMAIN = stringPreferencesKey("domain")
        val SUPPORT_PHONE = stringPreferencesKey("support_phone")
        val TIMEZONE = stringPreferencesKey("timezone")
        val CURRENCY_TOKEN = stringPreferencesKey("currency_token")
        val CURRENCY = stringPreferencesKey("currency")
        val LAST_TIME_CITY_NOTICE_MESSAGE_SHOWN = longPreferencesKey("last_time_city_notice_message_shown")
        val LAST_TIME_COMPANY_NOTICE_MESSAGE_SHOWN = longPreferencesKey("last_time_company_notice_message_shown")
        val LAST_TIME_UPDATE_APP_POPUP_SHOWN = longPreferencesKey("last_time_update_app_popup_shown")
        val CURRENT_COMPANY_ID = stringPreferencesKey("current_company_id")
        val CURRENT_COMPANY_ADDRESS_ID = stringPreferencesKey("current_company_address_id")
        val CURRENT_COMPANY = stringPreferencesKey("current_company")
        val CHECKOUT_OBJECT = stringPreferencesKey("checkout_object")
        val IS_APP_RATED = booleanPreferencesKey("is_app_rated")
        val PUSHER_INTEGRATION = stringPreferencesKey("pusher_integration")
        val PRIMARY_COLOR = stringPreferencesKey("primary_color")
        val ACCENT_COLOR = stringPreferencesKey("accent_color")
        val ELEMENT_TEXT_COLOR = stringPreferencesKey("element_text_color")
        val MAIN_TEXT_COLOR_LIGHT = stringPreferencesKey("main_text_color_light")
        val MAIN_TEXT_COLOR_DARK = stringPreferencesKey("main_text_color_dark")
        val BLOCKS_COLOR_LIGHT = stringPreferencesKey("blocks_color_light")
        val BLOCKS_COLOR_DARK = stringPreferencesKey("blocks_color_dark")
        val BACKGROUND_COLOR_LIGHT = stringPreferencesKey("background_color_light")
        val BACKGROUND_COLOR_DARK = stringPreferencesKey("background_color_dark")
        val APP_THEME_MODE = stringPreferencesKey("app_theme_mode")
        val RULES_LINK_BY_LANGS = stringPreferencesKey("rules_link_by_langs")
        val IS_FIRST_LAUNCH = booleanPreferencesKey("is_first_launch")
        val IS_FIRST_MAP_SCREEN_LAUNCH = booleanPreferencesKey("is_first_map_screen_launch")
        val IS_COMPANIES_ZONING_ACTIVE = booleanPreferencesKey("is_companies_zoning_active")
        val IS_TUTORIAL_SHOWN = booleanPreferencesKey("is_tutorial_shown")
        /**
         * These four stored names are used exactly as written; saved URLs are found only while the
         * strings stay unchanged.
         */
        val WHATSAPP_CHAT_URL = stringPreferencesKey("whatsapp_chat_rl")
        val TELEGRAM_CHAT_URL = stringPreferencesKey("telegram_chat_rl")
        val VIBER_CHAT_URL = stringPreferencesKey("viber_chat_rl")
        val MESSENGER_CHAT_URL = stringPreferencesKey("messenger_chat_rl")

        val CATEGORY_VIEW_TYPE = intPreferencesKey("category_view_type")
        /**
         * A long key, unlike the string CART_CITY_ID beside it.
         */
        val CART_ID = longPreferencesKey("cart_id")
        val CART_CITY_ID = stringPreferencesKey("cart_city_id")
        val SHOULD_OPEN_MENU_AFTER_LOGIN = booleanPreferencesKey("should_open_menu_after_login")
        val DATE_FORMAT_TYPE = stringPreferencesKey("date_format_type")
        val MEASUREMENT_SYSTEM_TYPE = stringPreferencesKey("measurement_system_type")
        val SELECTED_DELIVERY_TYPE = intPreferencesKey("selected_delivery_type")
        val IS_RECOMMENDED_SHOWN = booleanPreferencesKey("is_recommended_shown")
        val COUNTRY_CODE = stringPreferencesKey("country_code")

        /**
         * Separate from CURRENT_COMPANY_ADDRESS_ID by stored name, so writing one never changes
         * the other.
         */
        val COMPANY_ADDRESS_ID = stringPreferencesKey("companyAddressId")
        /**
         * Independent of SELECTED_DELIVERY_TYPE; the two getters fall back to -1 and 0.
         */
        val DELIVERY_TYPE = intPreferencesKey("delivery_type")
        val TABLE_NUMBER = stringPreferencesKey("table_number")
        val ROOM_NUMBER = stringPreferencesKey("room_number")
        val CHECKOUT_APPEARANCE = stringPreferencesKey("checkout_appearance")

        val CURRENT_LANG_LOCALE = stringPreferencesKey("current_lang_locale")
        val LANG_CODE = stringPreferencesKey("lang_code")
        val LANGS_COUNT = intPreferencesKey("langs_count")
        val CURRENT_LANG_NAME = stringPreferencesKey("current_lang_name")

        val USER_FAVORITES = stringPreferencesKey("user_favorites")
        val IS_COMPANIES_FAVORITES_ENABLED = booleanPreferencesKey("is_companies_favorites_enabled")
        val IS_ITEMS_FAVORITES_ENABLED = booleanPreferencesKey("is_items_favorites_enabled")
        val IS_FAVORITES_SUPPORTED = booleanPreferencesKey("is_favorites_supported")


        val SMS_SENT_DATE = longPreferencesKey("sms_sent_date")
        val VERIFICATION_TYPE = stringPreferencesKey("verification_type")
        val VERIFICATION_TYPE_DESCRIPTION = stringPreferencesKey("verification_type_description")

        val MASKED_PHONE_NUMBER = stringPreferencesKey("masked_phone_number")

        val SEEN_MEDIA_NOTIFICATIONS = stringPreferencesKey("seen_media_notifications")

        val RATING_AUTOBOOSTER_SHOWN_TIMES = intPreferencesKey("rating_autobooster_shown_times")
        val RATING_AUTOBOOSTER_SHOWN_TIMESTAMP = longPreferencesKey("rating_autobooster_shown_timestamp")
        val RATING_AUTOBOOSTER_ACTIVE = booleanPreferencesKey("rating_autobooster_active")

        val SHOW_COMPANY_ADDRESSES_LOCATIONS = booleanPreferencesKey("show_company_addresses_locations")
        /**
         * Stored names in camelCase sit beside snake_case ones; each must stay exactly as written
         * to reach existing data.
         */
        val REFERRAL_PROGRAM_ACTIVE = booleanPreferencesKey("referralProgramActive")
        val MULTICATALOG_ACTIVE = booleanPreferencesKey("multiCatalogActive")

        val HAS_USER_DOB = booleanPreferencesKey("hasUserDob")
        val SHOW_CASHBACK_PROFILE = booleanPreferencesKey("show_cashback_profile")
        val SHOW_CASHBACK_PROFILE_ON_CITY = booleanPreferencesKey("show_cashback_profile_on_city")
        val SHOW_CASHBACK_PROFILE_ON_COMPANY = booleanPreferencesKey("show_cashback_profile_on_company")
    }
}
