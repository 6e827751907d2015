/*
 * Item-level promotion that combines discount settings, schedule entries and applicability flags,
 * with every field declared as var.
 */
package live.dots.dto.item

import live.dots.dto.company.ScheduleDto

/**
 * expirationTime is an Int here, while Promotion uses a Long. orderTypes and deliveryTypes may be
 * null, but conditions and schedule may not.
 */
data class ItemPromotionDto(
    var id: String,
    var title: String,
    var image: String?,
    var description: String,
    var expirationTime: Int?,
    var promoLabelText: String?,
    var workTimeAlwaysOn: Boolean,
    var schedule: List<ScheduleDto>,
    var discount: Float,
    var type: Int,
    var discountType: String?,
    var minAmount: Double,
    var applicableOnModifiers: Boolean,
    var applicableOnPackaging: Boolean,
    var combinableWithOtherDiscounts: Boolean,
    var applicableOnAllItems: Boolean,
    var conditions: List<String>,
    var orderTypes: List<Int>?,
    var deliveryTypes: List<Int>?
)
