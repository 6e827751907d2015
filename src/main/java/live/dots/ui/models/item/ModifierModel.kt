/*
 * Defines the base row model for modifier lists. Each group title, cards, divider, footer, mono
 * and multi model below extends it, so one adapter list can hold them all.
 */
package live.dots.ui.models.item

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel

import live.dots.model.item.modifiers.ModifierCompanyAddress

/**
 * All properties are mutable and have defaults, so a subclass passes only the ones it uses.
 */
open class ModifierModel(var id: String = "",
                         var title: String = "",
                         var image: String? = null,
                         var price: Double = 0.0,
                         var count: Int = 0,
                         var type: Int = 0,
                         var modifiersGroupId: String = "",
                         var isChecked: Boolean = false,
                         var displayType: Int = 0,
                         var modifiersLimit: Int? = null,
                         var minModifiersCount: Int? = null,
                        var isActive: Boolean = true,
                        var companyAddresses: List<ModifierCompanyAddress>? = null) : ViewModel {
}
