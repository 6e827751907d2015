/*
 * Carries one item's data, including price, package price, availability, nutrients, and the ids of
 * its modifier groups, promotions and category.
 */
package live.dots.dto.item

/**
 * All properties are mutable vars, and the data class derives equals and hashCode from them, so
 * changing an instance held in a hash set or map key breaks lookups.
 */
data class ItemDto(
    var id: String,
    var name: String,
    var url: String,
    var isAvailableToOrder: Boolean,
    var companyCategoryId: String,
    var description: String?,
    var image: String?,
    var measureText: String?,
    var price: Double,
    var packagePrice: Double,
    var maxCountPositionsInPackage: Int,
    var modifierGroupsIds: List<String>?,
    var promotionsIds: List<String>,
    var promoLabelText: String?,
    var nutrientsDataTitle: String?,
    var nutrientsData: List<NutrientDto>,
    var foodTypes: List<String>,
    var companyAddresses: List<ItemCompanyAddressDto>?
)
