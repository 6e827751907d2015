/*
 * Serializable address with optional text parts and a required Position, which is itself
 * Serializable.
 */
package live.dots.model.address

import java.io.Serializable

data class GeocodedAddress(
    val cityName: String?,
    val street: String?,
    val house: String?,
    val formattedName: String?,
    val position: Position
) : Serializable
