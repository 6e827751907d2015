/*
 * Describes one modifier; its nullable fields, including the per-address list, may be absent.
 */
package live.dots.dto.item.modifiers

data class ModifierDto(
    val id: String,
    val name: String,
    val image: String?,
    val price: Double,
    val count: Int?,
    val isSelected: Boolean?,
    val companyAddresses: List<ModifierCompanyAddressDto>?
)
