/*
 * An order's delivery as its details show it: a type code with its text, the address, its stage
 * and its flat.
 */
package live.dots.model.order

import java.io.Serializable

data class OrderDetailDeliveryData(
    val deliveryTypeText: String?,
    val deliveryAddress: String?,
    val deliveryType: Int,
    val deliveryAddressStage: String?,
    val deliveryAddressFlat: String?
) : Serializable
