/*
 * Status id, an Int timeLeft and its texts; expirationTimeText and slotsDeliveryTime may be null.
 */
package live.dots.dto.order

data class ActiveOrderStatusDataDto(
    val id: Int,
    val text: String,
    val timeLeft: Int,
    val timeLeftText: String,
    val timeRunOutText: String,
    val expirationTimeText: String?,
    val slotsDeliveryTime: ActiveOrderSlotsDeliveryTimeDto?
)
