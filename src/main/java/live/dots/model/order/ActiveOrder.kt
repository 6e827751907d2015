/*
 * In-progress order whose payment field is named paymentData and typed OnlinePaymentData.
 */
package live.dots.model.order

import live.dots.model.checkout.OnlinePaymentData

/**
 * The company location is two separate nullable Doubles, so one can be present without the other.
 * orderingOnTimeType also appears, as a required Int, inside companyInfo.
 */
data class ActiveOrder(
    val id: String,
    val number: String,
    val fullPrice: Double,
    val companyName: String?,
    val paymentText: String?,
    val reviewSettings: ActiveOrderReviewSettings?,
    val status: ActiveOrderStatusData,
    val showCourierRoute: Boolean,
    val paymentData: OnlinePaymentData?,
    val deliveryType: Int,
    val companyAddressLongitude: Double?,
    val companyAddressLatitude: Double?,
    val companyInfo: ActiveOrderCompanyInfo,
    val orderingOnTimeType: Int?
)
