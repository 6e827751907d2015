/*
 * Status with an Int timeLeft and display texts; expirationTimeText and slot times may be null.
 */
package live.dots.model.order

data class ActiveOrderStatusData(
    val id: Int,
    val text: String,
    val timeLeft: Int,
    val timeLeftText: String,
    val timeRunOutText: String,
    val expirationTimeText: String?,
    val slotsDeliveryTime: ActiveOrderSlotsDeliveryTime?
)
