/*
 * Pairs two checkout time values with separate informers for delivery and non-delivery cases.
 */
package live.dots.dto.checkout

import live.dots.dto.general.InformerDto

data class CheckoutTimingsDto(
    var madeInTime: Double,
    var deliveryTime: Double,
    var checkoutDeliveryTimeInformer: InformerDto,
    var checkoutNonDeliveryTimeInformer: InformerDto
)
