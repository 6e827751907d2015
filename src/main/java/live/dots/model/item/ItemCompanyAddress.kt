/*
 * Holds an item's price and order availability for one address ID.
 */
package live.dots.model.item

data class ItemCompanyAddress (
    var addressId: String,
    var price: Double,
    var availableToOrder: Boolean
)
