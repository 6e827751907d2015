/*
 * Holds a modifier's price and integer status for one address.
 */
package live.dots.dto.item.modifiers

data class ModifierCompanyAddressDto(
    val addressId: String,
    val price: Double,
    val status: Int
)
