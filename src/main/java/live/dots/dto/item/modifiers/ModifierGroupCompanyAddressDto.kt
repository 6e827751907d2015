/*
 * Pairs an address id with an integer status for a modifier group.
 */
package live.dots.dto.item.modifiers

data class ModifierGroupCompanyAddressDto(
    val addressId: String,
    val status: Int
)
