/*
 * The list of route points is always present, while duration, lastUpdated and currentPosition may
 * each be null.
 */
package live.dots.dto.order

import live.dots.dto.address.PositionDto

data class CourierRouteDataDto(
    val status: Int,
    val duration: Int?,
    val lastUpdated: Long?,
    val currentPosition: PositionDto?,
    val routePositions: List<PositionDto>
)
