/*
 * Marks a cards row for a modifier group and carries only the group id.
 */
package live.dots.ui.models.item

class ModifiersGroupCardsModel(modifierGroupId: String) : ModifierModel(modifiersGroupId = modifierGroupId){
}
