/*
 * Every field is nullable, including id and position, so readers must handle any of them being
 * absent.
 */
package live.dots.dto.address

data class UserAddressDto(
    val id: String?,
    val type: Int?,
    val cityId: String?,
    val cityName: String?,
    val street: String?,
    val house: String?,
    val flat: String?,
    val stage: String?,
    val note: String?,
    val title: String?,
    val position: PositionDto?,
    val inCityPolygon: Boolean?
)
