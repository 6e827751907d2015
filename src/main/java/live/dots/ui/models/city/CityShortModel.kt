/*
 * Snapshots a CityShort for the renderer RecyclerView adapter, with mutable fields; only
 * centerCoordinates may be null, while mapCenterCoordinates and the mobile map zoom are always
 * present.
 */
package live.dots.ui.models.city

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.model.address.Position
import live.dots.model.city.CityShort

class CityShortModel(cityShort: CityShort) : ViewModel {
    var id: String = cityShort.id
    var name: String = cityShort.name
    var status: Int = cityShort.status
    var centerCoordinates: Position? = cityShort.centerCoordinates
    var mapZoom: Int = cityShort.mapZoomMobile
    var mapCenterCoordinates: Position = cityShort.mapCenterCoordinates
}
