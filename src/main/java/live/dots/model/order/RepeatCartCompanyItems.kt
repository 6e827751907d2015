package live.dots.model.order

import live.dots.model.item.Item
import live.dots.model.item.ItemPromotion
import live.dots.model.item.modifiers.ModifierGroup

/**
 * Data holder for company's items, promotions and modifiers.
 */
data class RepeatCartCompanyItems(
    var items: List<Item>,
    var promotions: List<ItemPromotion>,
    var modifierGroups: List<ModifierGroup>
)
