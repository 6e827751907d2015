/*
 * Describes one order line: an item id, its count, its price and its modifier groups.
 */
package live.dots.dto.order

import live.dots.dto.item.modifiers.ModifierGroupDto

data class RepeatCartOrderItemDto(
    var id: String,
    var count: Int,
    var price: Double,
    var modifierGroups: List<ModifierGroupDto>
)
