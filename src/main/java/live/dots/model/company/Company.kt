/*
 * Holds one company's profile, location, delivery polygon, payment and delivery options,
 * promotions, schedule and packaging settings as an immutable value, with no behaviour beyond the
 * data class's generated equality, copy and toString.
 */
package live.dots.model.company

import java.io.Serializable
import live.dots.model.address.Position
import live.dots.model.checkout.CheckoutDeliveryType
import live.dots.model.general.NoticeMessage
import live.dots.model.general.PaymentType
import live.dots.model.general.Promotion

/**
 * Java serialization of a Company succeeds only if every non-null nested value, such as each
 * Position, PaymentType or Schedule, is itself serializable; otherwise it throws
 * NotSerializableException.
 */
data class Company(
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

    val polygon: List<Position>?,
    val paymentTypes: List<PaymentType>,
    val deliveryTypes: List<CheckoutDeliveryType>,
    val deliveryTime: GeneralInfoData?,
    val delivery: GeneralInfoData?,
    val promotions: List<Promotion>,
    val noticeMessage: NoticeMessage?,
    val addresses: List<CompanyAddress>?,
    val schedule: List<Schedule>,

    val payForBox: Boolean,
    val packagePrice: Double,
    val maxCountInPackage: Int,
    val orderMinimumAmountSettings: OrderMinimumAmountSettings?,
    val supportPhones: List<String>?
) : Serializable
