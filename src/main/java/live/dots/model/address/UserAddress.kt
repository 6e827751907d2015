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
) : Serializable
