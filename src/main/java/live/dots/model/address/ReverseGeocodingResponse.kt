/*
 * Holds a geocoded address with an optional city id, city-support and delivery-zone flags, and an
 * optional mono-company id.
 */
package live.dots.model.address

import java.io.Serializable

data class ReverseGeocodingResponse(
    val geocodedAddress: GeocodedAddress,
    val cityId: String?,
    val isCitySupported: Boolean,
    val isInDeliveryZone: Boolean,
    val cityMonoCompanyId: String?,
) : Serializable
