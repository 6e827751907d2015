/*
 * Route as Positions; only routePositions is guaranteed, while the current position and timing may
 * be null.
 */
package live.dots.model.order

import live.dots.model.address.Position

data class CourierRouteData(
    val status: Int,
    val duration: Int?,
    val lastUpdated: Long?,
    val currentPosition: Position?,
    val routePositions: List<Position>
)
