/*
 * Builds a modifier row from a Modifier, copying its fields with the count fixed at one.
 */
package live.dots.ui.models.item

import live.dots.model.item.modifiers.Modifier

class MonoModifierModel(indexInList: Int, modifier: Modifier, isChecked: Boolean? = null) :
        ModifierModel(
                id = modifier.id,
                title = modifier.name,
                image = modifier.image,
                price = modifier.price,
                type = modifier.type,
                count = 1,
                isChecked = isChecked ?: (indexInList == 0),
                modifiersGroupId = modifier.modifiersGroupId,
                isActive = modifier.isActive,
                companyAddresses = modifier.companyAddresses
        )
