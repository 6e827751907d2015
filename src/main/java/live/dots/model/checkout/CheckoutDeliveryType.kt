/*
 * Serializable delivery option.
 */
package live.dots.model.checkout

import java.io.Serializable

data class CheckoutDeliveryType(
    var title: String,
    var price: Double,
    var type: Int,
    var isPeopleCountAvailable: Boolean,
    var priority: Int
) : Serializable {
    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy all ignore it, and
     * a copy starts at 0.
     */
    var deliveryTypeDiscount: Int = 0
}
