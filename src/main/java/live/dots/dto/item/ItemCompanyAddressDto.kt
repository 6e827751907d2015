/*
 * Ties an item to an address id with a price and an order-availability flag, all mutable.
 */
package live.dots.dto.item

data class ItemCompanyAddressDto(
    var addressId: String,
    var price: Double,
    var availableToOrder: Boolean
)
