/*
 * Per-address modifier entry holding an address id, a price and a status code.
 */
package live.dots.model.item.modifiers

import java.io.Serializable

data class ModifierCompanyAddress(
    val addressId: String,
    val price: Double,
    val status: Int
) : Serializable
