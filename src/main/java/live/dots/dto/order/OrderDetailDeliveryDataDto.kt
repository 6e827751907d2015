/*
 * The Int delivery type is required, while every text part of the address may be null.
 */
package live.dots.dto.order

data class OrderDetailDeliveryDataDto(
    val deliveryTypeText: String?,
    val deliveryAddress: String?,
    val deliveryType: Int,
    val deliveryAddressStage: String?,
    val deliveryAddressFlat: String?
)
