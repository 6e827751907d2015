/*
 * Pairs a geocoded address with the city lookup result. The two ids may be null; the two flags may
 * not.
 */
package live.dots.dto.address

import live.dots.model.address.GeocodedAddress

data class ReverseGeocodingResponseDto(
    val geocodedAddress: GeocodedAddress,
    val cityId: String?,
    val isCitySupported: Boolean,
    val isInDeliveryZone: Boolean,
    val cityMonoCompanyId: String?
)
