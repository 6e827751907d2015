/*
 * City record whose center coordinates may be null, unlike the required map center.
 */
package live.dots.model.city

import live.dots.model.address.Position

data class CityShort(
    val id: String,
    val name: String,
    val url: String,
    val status: Int,
    val centerCoordinates: Position?,
    val mapZoomMobile: Int,
    val mapCenterCoordinates: Position
)
