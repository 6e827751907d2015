/*
 * Splits CheckoutDeliveryTimeDto entries into a deliveryTime list and a nonDeliveryTime list.
 */
package live.dots.dto.checkout

data class CheckoutTimesForGettingDto(
    var deliveryTime: List<CheckoutDeliveryTimeDto>,
    var nonDeliveryTime: List<CheckoutDeliveryTimeDto>
)
