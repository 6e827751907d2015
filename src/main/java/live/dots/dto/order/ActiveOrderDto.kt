/*
 * An in-progress order with its status, full price, review settings and optional payment data. The
 * company coordinates arrive as two separate nullable Doubles.
 */
package live.dots.dto.order

import live.dots.dto.checkout.OnlinePaymentDataDto

/**
 * orderingOnTimeType appears twice: here as a nullable Int and inside companyInfo as a required
 * Int. The ActiveOrder model keeps both.
 */
data class ActiveOrderDto(
    val id: String,
    val number: String,
    val fullPrice: Double,
    val companyName: String?,
    val paymentText: String?,
    val reviewSettings: ActiveOrderReviewSettingsDto?,
    val status: ActiveOrderStatusDataDto,
    val showCourierRoute: Boolean,
    val payment: OnlinePaymentDataDto?,
    val deliveryType: Int,
    val companyAddressLongitude: Double?,
    val companyAddressLatitude: Double?,
    val companyInfo: ActiveOrderCompanyInfoDto,
    val orderingOnTimeType: Int?
)
