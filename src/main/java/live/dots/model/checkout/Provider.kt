/*
 * Serializable pair of a string type and its ProviderData payload.
 */
package live.dots.model.checkout

import java.io.Serializable

data class Provider(val type: String, val data: ProviderData) : Serializable
