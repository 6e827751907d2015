/*
 * Bundles a list of category items with a hasNext flag, item promotions and nullable modifier
 * groups.
 */
package live.dots.dto.company

import live.dots.dto.item.ItemPromotionDto
import live.dots.dto.item.modifiers.ModifierGroupDto

data class CompanyItemsResponse(val items: List<CategoryItemDto>, val hasNext: Boolean, val promotions: List<ItemPromotionDto>, val modifierGroups: List<ModifierGroupDto>?)
