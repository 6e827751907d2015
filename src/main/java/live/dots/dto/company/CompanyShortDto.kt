/*
 * Immutable summary of a company, nesting its schedule entries, payment types and optional minimum
 * order settings.
 */
package live.dots.dto.company

import live.dots.dto.general.PaymentTypeDto

/**
 * Lists, rating and status are non-nullable, so callers need not null-check them; most text fields
 * and companyStatus may be null.
 */
data class CompanyShortDto(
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
    val availablePaymentTypes: List<PaymentTypeDto>,
    val specializedCityCategoryIds: List<String>,
    val schedule: List<ScheduleDto>,
    val cityUrl: String?,
    val companyUrl: String?,
    val url: String?,
    val orderMinimumAmountSettings: OrderMinimumAmountSettingsDto?,
)
