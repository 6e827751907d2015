/*
 * Groups two checkout timing values with two informers, one for delivery and one for non-delivery.
 */
package live.dots.model.checkout

import live.dots.model.general.Informer

data class CheckoutTimings(
        var madeInTime: Double,
        var deliveryTime: Double,
        var checkoutDeliveryTimeInformer: Informer,
        var checkoutNonDeliveryTimeInformer: Informer
)
