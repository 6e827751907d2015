/*
 * Describes one promotion attached to an item as a mutable data class, with its discount, minimum
 * amount, schedule and applicability rules.
 */
package live.dots.model.item

import live.dots.model.company.Schedule

/**
 * Image, expiration time, label text, order types and delivery types are nullable; every other
 * field has no default and must be passed to the constructor.
 */
data class ItemPromotion (
    var id: String,
    var title: String,
    var image: String?,
    var description: String,
    var expirationTime: Int?,
    var promoLabelText: String?,
    var workTimeAlwaysOn: Boolean,
    var schedule: List<Schedule>,
    var discount: Float,
    var type: Int,
    var discountType: String,
    var minAmount: Double,
    var applicableOnModifiers: Boolean,
    var applicableOnPackaging: Boolean,
    var combinableWithOtherDiscounts: Boolean,
    var applicableOnAllItems: Boolean,
    var conditions: List<String>,
    var orderTypes: List<Int>?,
    var deliveryTypes: List<Int>?
)
