/*
 * Builds a modifier row from a Modifier, copying its fields.
 */
package live.dots.ui.models.item

import live.dots.model.item.modifiers.Modifier

class MultiModifierModel(modifier: Modifier, count: Int = 1, isChecked: Boolean? = null) :
        ModifierModel(
                id = modifier.id,
                title = modifier.name,
                image = modifier.image,
                price = modifier.price,
                type = modifier.type,
                count = if (isChecked == null) count else modifier.count,
                isChecked = isChecked ?: false,
                modifiersGroupId = modifier.modifiersGroupId,
                isActive = modifier.isActive,
                companyAddresses = modifier.companyAddresses
        )
