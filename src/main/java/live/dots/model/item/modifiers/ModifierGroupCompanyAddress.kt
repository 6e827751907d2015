package live.dots.model.item.modifiers

/**
 * Status of a modifier group at one company address.
 */
data class ModifierGroupCompanyAddress(
    val addressId : String,
    val status : Int
)
