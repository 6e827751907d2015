/*
 * Holds one orderable item's data as a single mutable record, bundling base and promotional
 * prices, modifier groups, nutrients, promotions and addresses.
 */
package live.dots.model.item

import live.dots.model.item.modifiers.ModifierGroup

/**
 * All properties are var and take part in data-class equality and copy; foodTypes holds plain
 * strings rather than FoodType values.
 */
data class Item(
    var id: String,
    var name: String,
    var url: String,
    var isAvailableToOrder: Boolean,
    var companyCategoryId: String,
    var description: String?,
    var fullDescription: String?,
    var image: String?,
    var measureText: String?,
    var price: Double,
    var promotionPrice: Double?,
    var modifiersPrice: Double,
    var promoModifiersPrice: Double?,
    var basePriceWithModifiers: Double,
    var promoPriceWithModifiers: Double?,
    var packagePrice: Double,
    var maxCountPositionsInPackage: Int,
    var modifierGroupsIds: List<String>,
    var modifiersGroups: List<ModifierGroup>,
    var promotions: List<ItemPromotion>?,
    var promoLabelText: String?,
    var nutrientsDataTitle: String?,
    var nutrientsData: List<Nutrient>?,
    var foodTypes: List<String>,
    var count: Int,
    var companyAddresses: List<ItemCompanyAddress>?
)
