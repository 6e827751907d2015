/*
 * Per-city map settings plus a polygon given as an ordered list of positions.
 */
package live.dots.dto.city

import live.dots.dto.address.PositionDto

data class CompanyAddressesCityDto (
    val id: String,
    val mapZoomMobile: Int,
    val mapCenterCoordinates: PositionDto,
    val polygon: List<PositionDto>
        )
