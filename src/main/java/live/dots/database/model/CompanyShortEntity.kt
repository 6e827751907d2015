/*
 * Holds a compact company record; as a data class, its equality, hashing and copy use every
 * constructor field, and most fields are var, so they can change after creation.
 */
package live.dots.database.model

import live.dots.model.company.Schedule

/**
 * Only the last three parameters have defaults: not favorite, minimum amount disabled, and an
 * amount of zero.
 */
data class CompanyShortEntity(
    var id: String,
    var companyId: String?,
    var name: String?,
    var companyName: String?,
    var address: String?,
    var image: String?,
    var cover: String?,
    var rating: Double,
    var companyStatus: Int?,
    var status: Int,
    var deliveryTimeText: String?,
    var deliveryPriceText: String?,
    var promoLabelText: String?,
    var availableDeliveryTypes: List<Int>,
    val isOnlinePaymentActive: Boolean,
    val isTerminalPaymentActive: Boolean,
    var specializedCityCategoryIds: List<String>,
    val schedule: List<Schedule>,
    val cityUrl: String?,
    val companyUrl: String?,
    val url: String?,
    var isFavorite: Boolean = false,
    var orderMinimumAmountSettingsEnabled: Boolean = false,
    var orderMinimumAmountSettingsAmount: Int = 0,
)
