/*
 * Wraps a company address as a map clustering item, exposing a fixed position, title and snippet
 * alongside the address itself.
 */
package live.dots.ui.map

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import live.dots.model.city.CityCompanyAddress

data class DotsClusterItem(
    private val lat: Double,
    private val lng: Double,
    private val title: String,
    private val snippet: String,
    val address: CityCompanyAddress
) : ClusterItem {
    /**
     * Built once from lat and lng, so getPosition returns the same LatLng each call.
     */
    private val position = LatLng(lat, lng)

    override fun getPosition() = position
    override fun getTitle() = title
    override fun getSnippet() = snippet
    override fun getZIndex(): Float? = null
}
