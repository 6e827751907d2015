/*
 * Copies a saved address into a list row once, when the row is built. Later reassignments of the
 * address's properties do not reach the row, so a changed address needs a new row.
 */
package live.dots.ui.models.address

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.model.address.UserAddress

/**
 * A row of the user's address list.
 */
class AddressesListItemModel(address: UserAddress) : ViewModel {
    val id = address.id
    val type = address.type
    val cityId = address.cityId
    val cityName = address.cityName
    val street = address.street
    val house = address.house
    val flat = address.flat
    val stage = address.stage
    val note = address.note
    val title = address.title
    val position = address.position
    val inCityPolygon = address.inCityPolygon
}
