package live.dots.ui.models.filters

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.model.general.TipType

/**
 * A tips kind chip: "percent" or "amount".
 */
class TipTypeModel(type: TipType, selectedType: String) : ViewModel {
    val type = type.type
    val isSelected = type.type == selectedType
}
