/*
 * Wraps CourierRouteDataDto in a single required data field.
 */
package live.dots.dto.order

data class CourierRouteResponse(val data: CourierRouteDataDto)
