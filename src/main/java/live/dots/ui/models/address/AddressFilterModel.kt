/*
 * Wraps a saved address as a selectable chip. Every field is read from the address once, when the
 * chip is built; only the selection flag can change afterwards.
 */
package live.dots.ui.models.address

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.model.address.UserAddress

/**
 * A saved address as a chip on the map screen.
 */
class AddressFilterModel(address: UserAddress, var isSelected: Boolean) : ViewModel {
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
