/*
 * Unlike CategoryItemDto, the id is nullable and there are no items. workTime may be null on its
 * own, separately from the workTimeAlwaysOn flag.
 */
package live.dots.dto.company

data class CompanyCategoryDto(
    val id: String?,
    val name: String,
    val url: String,
    val image: String?,
    val appearanceSettings: CategoryAppearanceSettingsDto,
    val workTimeInfoText: String?,
    val workTimeAlwaysOn: Boolean,
    val workTime: List<CategoryScheduleDto>?
)
