/*
 * Holds one account's configuration as a single immutable value: phone input limits, cashback
 * limits and expiry, chat, GDPR, appearance, favorites, catalog and payment options. Beyond what a
 * Kotlin data class generates, it has no behavior, so equals, hashCode and copy cover every field.
 */
package live.dots.model.settings

import live.dots.dto.settings.CashbackUserCardGraphics
import live.dots.dto.settings.CashbackUserCardVisibility

/**
 * Nullable fields such as both cashback maximums, domain, taxes and hasUserDob may be absent, so
 * hasUserDob has three states. Minimum cashback and phone digit counts always carry a value. No
 * check here keeps minimums below maximums.
 */
data class AccountSettings(
    val phoneMask: String,
    val phoneDigitsCount: Int,
    val minPhoneDigitsCount: Int,
    val isCashbackAvailable: Boolean,
    val minCashbackChargeAmount: Double,
    val maxCashbackChargeAmount: Double?,
    val maxCashbackChargePercent: Double?,
    val monoCityId: String?,
    val gdpr: GdprData,
    val appearances: AppearanceSettings,
    val rulesUrlsByLangs: RulesUrlsByLangs?,
    val horizontalLogoForMenu: String?,
    val isCompaniesZoningActive: Boolean,
    val chatUrls: ChatUrls,
    val isChatEnabled: Boolean,
    val chatType: String,
    val categoryViewType: Int,
    val domain: String?,
    val dateFormatType: String?,
    val measurementSystemType: String?,
    val taxes: Taxes?,
    val countryCode: String,
    val cashbackExpirationInterval: Int?,
    val cashbackExpirationPeriod: String?,
    val favorites: FavoritesSettings,
    val ratingAutoboosterActive: Boolean,
    val onlinePaymentIntegrationTypeAndroid: String,
    val showCompanyAddressesLocations: Boolean,
    val referralProgramActive: Boolean,
    val multiCatalogActive: Boolean,
    val showCashbackUserCard: Boolean,
    val cashbackUserCardGraphics: CashbackUserCardGraphics,
    val cashbackUserCardVisibility: CashbackUserCardVisibility,
    val hasUserDob: Boolean?
)
