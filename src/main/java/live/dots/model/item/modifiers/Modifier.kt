/*
 * Serializable item modifier whose equals and hashCode use only id, name, price, group id, type
 * and count, ignoring image, selection, active flag and per-address data.
 */
package live.dots.model.item.modifiers

import java.io.Serializable

class Modifier(
    val id: String,
    val name: String,
    val image: String?,
    var price: Double,
    val modifiersGroupId: String,
    val type: Int, //0 - status
    // 1 - quantity
    var count: Int,
    var isSelected: Boolean?,
    var isActive: Boolean = true,
    var companyAddresses: List<ModifierCompanyAddress>?
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (other !is Modifier) {
            return false
        }

        // Modifiers differing only in isSelected, isActive or addresses compare equal, while
        // changing the mutable price or count changes the result.
        return (id == other.id
                && name == other.name
                && price == other.price
                && modifiersGroupId == other.modifiersGroupId
                && type == other.type
                && count == other.count
                )
    }

    /**
     * Hashes the same six fields as equals, so equal modifiers hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + modifiersGroupId.hashCode()
        result = 31 * result + type
        result = 31 * result + count
        return result
    }
}
