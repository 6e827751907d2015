/*
 * Heads a modifier group's rows with its title, display type, limit and minimum count.
 */
package live.dots.ui.models.item

/**
 * A null limit or minimum count is passed through unchanged to the base model.
 */
class ModifiersGroupsTitleModel(modifierGroupId: String,
                                groupTitle: String,
                                displayType: Int,
                                modifiersLimit: Int?,
                                minModifiersCount: Int?) : ModifierModel(title = groupTitle,
        modifiersGroupId = modifierGroupId,
        displayType = displayType,
        modifiersLimit = modifiersLimit,
        minModifiersCount = minModifiersCount){

}
