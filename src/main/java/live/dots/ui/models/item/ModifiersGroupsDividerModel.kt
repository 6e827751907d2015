/*
 * Separates modifier groups and carries nothing beyond the base defaults.
 */
package live.dots.ui.models.item

class ModifiersGroupsDividerModel : ModifierModel(){
}
