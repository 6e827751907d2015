/*
 * Holds one line item: an id, its count, its price and its modifier groups.
 */
package live.dots.model.order

import live.dots.model.item.modifiers.ModifierGroup

data class RepeatCartOrderItem(
    var id: String,
    var count: Int,
    var price: Double,
    var modifierGroups: List<ModifierGroup>,
)
