/*
 * Holds one coordinate pair as double-precision latitude and longitude.
 */
package live.dots.dto.address

data class PositionDto(val latitude: Double, val longitude: Double)
