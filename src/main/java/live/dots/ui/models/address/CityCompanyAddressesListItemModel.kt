/*
 * Wraps a CityCompanyAddress as a list item for the renderer RecyclerView adapter. Each field is
 * read once at construction, so later reassignments on the source object do not show up here.
 */
package live.dots.ui.models.address

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.model.address.Position
import live.dots.model.city.CityCompanyAddress

class CityCompanyAddressesListItemModel(address: CityCompanyAddress) : ViewModel {
    var id: String = address.id
    val companyId: String? = address.companyId
    val address: String? = address.address
    val companyName: String? = address.companyName
    val companyLogo: String? = address.companyLogo
    val location: Position = address.location
    val polygon: List<Position>? = address.polygon
    val polygonStandard: Boolean = address.polygonStandard
}
