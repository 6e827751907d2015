/*
 * Groups a company's items, promotions and modifier groups; the properties can be reassigned, but
 * each List is read-only.
 */
package live.dots.dto.order

import live.dots.dto.item.ItemDto
import live.dots.dto.item.ItemPromotionDto
import live.dots.dto.item.modifiers.ModifierGroupDto

data class RepeatCartCompanyItemsDto(
    var items: List<ItemDto>,
    var promotions: List<ItemPromotionDto>,
    var modifierGroups: List<ModifierGroupDto>
)
