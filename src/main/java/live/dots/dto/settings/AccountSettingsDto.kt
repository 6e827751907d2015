/*
 * Groups an account's phone, cashback, chat, GDPR, appearance, tax, favorites and cashback user
 * card settings into one immutable value, with nested settings types from this same package.
 */
package live.dots.dto.settings

/**
 * Every property is a read-only val, so a changed setting needs copy(), and equals and hashCode
 * compare all constructor properties. Nullable ones such as maxCashbackChargeAmount, taxes or
 * hasUserDob can be absent and must be null-checked before use.
 */
data class AccountSettingsDto(
    val phoneMask: String,
    val phoneDigitsCount: Int,
    val minPhoneDigitsCount: Int,
    val isCashbackAvailable: Boolean,
    val minCashbackChargeAmount: Double,
    val maxCashbackChargeAmount: Double?,
    val maxCashbackChargePercent: Double?,
    val monoCityId: String?,
    val gdpr: GdprDataDto,
    val appearances: AppearanceSettingsDto,
    val rulesUrlsByLangs: RulesUrlsByLangsDto?,
    val horizontalLogoForMenu: String?,
    val isCompaniesZoningActive: Boolean,
    val chatUrls: ChatUrlsDto,
    val isChatEnabled: Boolean,
    val chatType: String,
    val categoryViewType: Int,
    val domain: String?,
    val dateFormatType: String?,
    val measurementSystemType: String?,
    val taxes: TaxesDto?,
    val countryCode: String,
    val favorites: FavoritesSettingsDto,
    val cashbackExpirationInterval: Int?,
    val cashbackExpirationPeriod: String?,
    val ratingAutoboosterActive: Boolean,
    val onlinePaymentIntegrationType: String,
    val showCompanyAddressesLocations: Boolean,
    val referralProgramActive: Boolean,
    val multiCatalogActive: Boolean,
    val showCashbackUserCard: Boolean,
    val cashbackUserCardGraphics: CashbackUserCardGraphics,
    val cashbackUserCardVisibility: CashbackUserCardVisibility,
    val hasUserDob: Boolean?
)
