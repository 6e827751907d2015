/*
 * One item with its promotions; modifierGroups may be null rather than an empty list.
 */
package live.dots.dto.item

import live.dots.dto.item.modifiers.ModifierGroupDto

data class ItemResponse(
    val item: ItemDto,
    val promotions: List<ItemPromotionDto>,
    val modifierGroups: List<ModifierGroupDto>?
)
