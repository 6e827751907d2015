/*
 * Reduced city record holding only identity, status and map fields, without contact, currency or
 * delivery data.
 */
package live.dots.dto.city

import live.dots.dto.address.PositionDto

data class CityShortDto(
    val id: String,
    val name: String,
    val url: String,
    val status: Int,
    val centerCoordinates: PositionDto?,
    val mapZoomMobile: Int,
    val mapCenterCoordinates: PositionDto
)
