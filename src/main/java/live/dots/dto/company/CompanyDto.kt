/*
 * Read-only data carrier for one company's details, nesting DTOs for position, payment types,
 * delivery types, promotions, notices, addresses, schedule and minimum-order settings; as a Kotlin
 * data class it gets value-based equals, hashCode, toString and copy.
 */
package live.dots.dto.company

import live.dots.dto.address.PositionDto
import live.dots.dto.checkout.CheckoutDeliveryTypeDto
import live.dots.dto.general.GeneralInfoDataDto
import live.dots.dto.general.NoticeMessageDto
import live.dots.dto.general.PaymentTypeDto
import live.dots.dto.general.PromotionDto

/**
 * Non-null properties such as id, url, rating, paymentTypes, promotions and schedule must be
 * supplied on construction, while nullable ones like latitude, longitude, polygon and addresses
 * may be null, so readers must handle their absence.
 */
data class CompanyDto(
    val id: String,
    val address: String?,
    val companyName: String?,
    val companyId: String?,
    val companyStatus: Int?,
    val name: String?,
    val logo: String?,
    val url: String,
    val rating: Double,
    val reviewsCount: Int,
    val showReviews: Boolean,
    val status: Int,
    val description: String?,
    val latitude: Double?,
    val longitude: Double?,
    val polygon: List<PositionDto>?,
    val paymentTypes: List<PaymentTypeDto>,
    val deliveryTypes: List<CheckoutDeliveryTypeDto>,
    val deliveryTime: GeneralInfoDataDto?,
    val delivery: GeneralInfoDataDto?,
    val promotions: List<PromotionDto>,
    val noticeMessage: NoticeMessageDto?,
    val addresses: List<CompanyAddressDto>?,
    val schedule: List<ScheduleDto>,
    val payForBox: Boolean,
    val packagePrice: Double,
    val maxCountInPackage: Int,
    val orderMinimumAmountSettings: OrderMinimumAmountSettingsDto?,
    val supportPhones: List<String>?
)
