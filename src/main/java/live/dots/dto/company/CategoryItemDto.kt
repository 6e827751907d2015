/*
 * A category that carries its items inline, with an optional informer and work-time text.
 */
package live.dots.dto.company

import live.dots.dto.general.InformerDto
import live.dots.dto.item.ItemDto

/**
 * appearanceSettings stays nested here, whereas the CategoryItem model keeps only displayType as a
 * plain Int.
 */
data class CategoryItemDto(
    val id: String,
    val name: String,
    val appearanceSettings: CategoryAppearanceSettingsDto,
    val workTimeInfoText: String?,
    val workTimeAlwaysOn: Boolean,
    val informer: InformerDto?,
    val items: List<ItemDto>
)
