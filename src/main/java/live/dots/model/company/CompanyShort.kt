/*
 * Bundles a company's listing data into read-only properties: nullable text fields, a rating,
 * status codes, accepted delivery type codes, payment flags, category ids, schedule entries and an
 * optional minimum-order rule.
 */
package live.dots.model.company

/**
 * Equality and hashing use every constructor field, so instances with equal lists and nested
 * values compare equal.
 */
data class CompanyShort(
    val id: String,
    val companyId: String?,
    val name: String?,
    val companyName: String?,
    val address: String?,
    val image: String?,
    val cover: String?,
    val rating: Double,
    val companyStatus: Int?,
    val status: Int,
    val deliveryTimeText: String?,
    val deliveryPriceText: String?,
    val promoLabelText: String?,
    val availableDeliveryTypes: List<Int>,
    val isOnlinePaymentActive: Boolean,
    val isTerminalPaymentActive: Boolean,
    val specializedCityCategoryIds: List<String>,
    val schedule: List<Schedule>,
    val cityUrl: String?,
    val companyUrl: String?,
    val url: String?,
    val orderMinimumAmountSettings: OrderMinimumAmountSettings?,
)
