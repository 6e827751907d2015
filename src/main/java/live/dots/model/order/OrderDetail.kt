/*
 * Serializable order detail. Every nested type, such as OrderDetailPricesData and
 * OrderDetailOrderItem, must also be Serializable, or serialization fails at runtime.
 */
package live.dots.model.order

import java.io.Serializable
import live.dots.model.company.GeneralInfoData

/**
 * Compared with OrderDetailDto, companyActive becomes isCompanyActive, and delivery, deliveryTime,
 * payment and user gain a Data suffix.
 */
data class OrderDetail(
    val id: String,
    val number: String,
    val cityId: String,
    val companyId: String,
    val showReorderButton: Boolean,
    val isCompanyActive: Boolean,
    val completedTime: Long?,
    val companyName: String,
    val deliveryData: OrderDetailDeliveryData,
    val deliveryTimeData: GeneralInfoData,
    val paymentData: GeneralInfoData,
    val userData: OrderDetailUserData,
    val prices: OrderDetailPricesData,
    val items: List<OrderDetailOrderItem>,
    val review: OrderReview?,
    val promocodeText: String?,
    val promotionText: String?
) : Serializable
