/*
 * Same shape as ItemResponse, but with a list of items instead of one.
 */
package live.dots.dto.item

import live.dots.dto.item.modifiers.ModifierGroupDto

data class ItemsResponse(
    val items: List<ItemDto>,
    val promotions: List<ItemPromotionDto>,
    val modifierGroups: List<ModifierGroupDto>?
)
