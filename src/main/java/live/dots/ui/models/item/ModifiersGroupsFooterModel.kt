/*
 * Ends a modifier group's rows and carries only that group's id.
 */
package live.dots.ui.models.item

class ModifiersGroupsFooterModel(modifierGroupId: String) : ModifierModel(modifiersGroupId = modifierGroupId){
}
