/*
 * Describes one company address in a city, with its map location and an optional polygon of
 * positions.
 */
package live.dots.dto.city

import live.dots.dto.address.PositionDto

data class CityCompanyAddressDto(
    val id: String,
    val companyId: String,
    val address: String,
    val companyName: String,
    val companyLogo: String,
    val location: PositionDto,
    val polygon: List<PositionDto>?,
    val polygonStandard: Boolean
)
