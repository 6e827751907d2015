/*
 * Holds eight nullable, mutable string ids, one per entity kind; any may be unset.
 */
package live.dots.model.settings

data class Entities(
    var cityId: String?,
    var cityCategoryId: String?,
    var companyId: String?,
    var companyAddressId: String?,
    var companyCategoryId: String?,
    var itemId: String?,
    var orderId: String?,
    var promotionId: String?
)
