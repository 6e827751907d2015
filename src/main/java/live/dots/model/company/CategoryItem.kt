/*
 * Mutable category with its items, a flat displayType and an isSelected flag. Since every field is
 * var and feeds equality, editing any of them changes its hashCode.
 */
package live.dots.model.company

import live.dots.model.general.Informer
import live.dots.model.item.Item

data class CategoryItem(
    var id: String,
    var name: String,
    var items: List<Item>,
    var displayType: Int,
    var isSelected: Boolean,
    var workTimeInfoText: String?,
    var workTimeAlwaysOn: Boolean,
    var informer: Informer?
)
