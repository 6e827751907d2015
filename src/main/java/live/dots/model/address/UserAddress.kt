package live.dots.model.address

import java.io.Serializable

data class UserAddress(
    var id: String?,
    var type: Int?,
    var cityId: String?,
    var cityName: String?,
    var street: String?,
    var house: String?,
    var flat: String?,
    var stage: String?,
    var note: String?,
    var title: String?,
    var position: Position?,
    var inCityPolygon: Boolean?
) : Serializable {
    /** A new address typed into the address form: no id, city id or position yet. */
    constructor(
        type: Int,
        cityName: String?,
        street: String?,
        house: String?,
        flat: String?,
        stage: String?,
        note: String?,
        title: String?,
        inCityPolygon: Boolean
    ) : this(null, type, null, cityName, street, house, flat, stage, note, title, null, inCityPolygon)
}
