package live.dots.ui.map

import com.google.android.gms.maps.GoogleMap
import kotlinx.coroutines.delay

suspend fun MapFragment.checkCameraAddress(googleMap: GoogleMap) {
    // Disabled first. The zero-coordinate return below leaves the button disabled.
    binding.button.setButtonEnabled(false)
    delay(100)
    val latitude = googleMap.cameraPosition.target.latitude
    val longitude = googleMap.cameraPosition.target.longitude
    // A zero coordinate means the camera has no real position yet
    if (latitude == 0.0 || longitude == 0.0) return
    val response = viewModel.getAddressByLocation(latitude, longitude)
    showGeocodedAddress(response)
}
