/*
 * Per-address modifier group entry pairing an address id with a status code.
 */
package live.dots.model.item.modifiers

import java.io.Serializable

data class ModifierGroupCompanyAddress(
    val addressId : String,
    val status : Int
) : Serializable
