/*
 * Immutable value pairing one company address with its position and an optional polygon of
 * positions.
 */
package live.dots.model.city

import live.dots.model.address.Position

data class CityCompanyAddress(
        val id: String,
        val companyId: String,
        val address: String,
        val companyName: String,
        val companyLogo: String,
        val location: Position,
        val polygon: List<Position>?,
        val polygonStandard: Boolean
)
