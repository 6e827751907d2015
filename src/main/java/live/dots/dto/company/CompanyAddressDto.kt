/*
 * The location is optional, but polygon is a non-null list of points.
 */
package live.dots.dto.company

import live.dots.dto.address.PositionDto

data class CompanyAddressDto(
    val id: String,
    val title: String?,
    val location: PositionDto?,
    val polygon: List<PositionDto>
)
