/*
 * Full order view covering ids, company state, delivery, payment, user, prices and items. The
 * review and the promo texts are optional.
 */
package live.dots.dto.order

import live.dots.dto.general.GeneralInfoDataDto

/**
 * Names differ from OrderDetail: companyActive becomes isCompanyActive there, and delivery,
 * deliveryTime, payment and user gain a Data suffix.
 */
data class OrderDetailDto(
    val id: String,
    val number: String,
    val cityId: String,
    val companyId: String,
    val showReorderButton: Boolean,
    val companyActive: Boolean,
    val completedTime: Long?,
    val companyName: String,
    val delivery: OrderDetailDeliveryDataDto,
    val deliveryTime: GeneralInfoDataDto,
    val payment: GeneralInfoDataDto,
    val user: OrderDetailUserDataDto,
    val prices: OrderDetailPricesDataDto,
    val items: List<OrderDetailOrderItemDto>,
    val review: OrderReviewDto?,
    val promocodeText: String?,
    val promotionText: String?
)
