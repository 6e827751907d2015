package live.dots.ui.models.filters

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.model.general.TipValue

/**
 * A tips value chip: a percentage or an amount, by the value's type.
 */
class TipValueModel(item: TipValue, selectedValue: Int) : ViewModel {
    val status = item.status
    val type = item.type
    val value = item.value
    val isSelected = item.value == selectedValue
}
