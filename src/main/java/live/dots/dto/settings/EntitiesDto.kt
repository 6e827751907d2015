/*
 * Data class of eight nullable string IDs for city, company, address, category, item, order and
 * promotion; any may be absent.
 */
package live.dots.dto.settings

data class EntitiesDto(
    var cityId: String?,
    var cityCategoryId: String?,
    var companyId: String?,
    var companyAddressId: String?,
    var companyCategoryId: String?,
    var itemId: String?,
    var orderId: String?,
    var promotionId: String?) {
}
