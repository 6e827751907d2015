/*
 * Applies the configured map zoom of the geocoded city; a null response or city id leaves the zoom
 * unchanged.
 */
package live.dots.ui.map

import live.dots.model.address.ReverseGeocodingResponse

suspend fun MapFragment.setZoomForResponseLocation(response: ReverseGeocodingResponse?) {
    response?.cityId?.let { cityId ->
        setZoom(viewModel.getMapZoomOfCurrentCity(cityId))
    }
}
