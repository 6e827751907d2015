/*
 * City map zoom, center and a non-null polygon of positions.
 */
package live.dots.model.city

import live.dots.model.address.Position

data class CompanyAddressesCity(
        val id: String,
        val mapZoomMobile: Int,
        val mapCenterCoordinates: Position,
        val polygon: List<Position>
)
