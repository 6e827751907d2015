/*
 * Holds one menu item as a flat, mutable record: identity and naming, availability, several price
 * figures with nullable promo counterparts, modifier groups together with their ids, promotions,
 * nutrient data, food types and company addresses. Nullable fields may be absent, while the id
 * lists and base prices are always set.
 */
package live.dots.database.model

import live.dots.model.item.ItemCompanyAddress
import live.dots.model.item.ItemPromotion
import live.dots.model.item.Nutrient
import live.dots.model.item.modifiers.ModifierGroup

/**
 * As a data class, its equals, hashCode and copy cover every field, lists included; because each
 * field is a var, changing one after the object is stored in a hash-based collection changes its
 * hash.
 */
data class ItemEntity(
    var itemId: String,

    var name: String,

    var url: String,

    var isAvailableToOrder: Boolean,

    var companyCategoryId: String,

    var description: String?,

    var fullDescription: String?,

    var imgUrl: String?,

    var measureText: String?,

    var price: Double,

    var promoPrice: Double?,

    var modifiersPrice: Double,

    var promoModifiersPrice: Double?,

    var basePriceWithModifiers: Double,

    var promoPriceWithModifiers: Double?,

    var packagePrice: Double,

    var maxCountPositionsInPackage: Int,

    var modifiersGroups: List<ModifierGroup>?,

    var modifierGroupsIds: List<String>,

    var promotions: List<ItemPromotion>?,

    var promoLabelText: String?,

    var nutrientsDataTitle: String?,

    var nutrientsData: List<Nutrient>?,

    var foodTypes: List<String>,

    var companyAddresses: List<ItemCompanyAddress>?
)
