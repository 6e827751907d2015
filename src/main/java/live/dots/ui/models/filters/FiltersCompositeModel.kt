package live.dots.ui.models.filters

import com.github.vivchar.rendererrecyclerviewadapter.DefaultCompositeViewModel
import com.github.vivchar.rendererrecyclerviewadapter.ViewModel

/**
 * A horizontal row of chips.
 */
class FiltersCompositeModel(items: List<ViewModel>) : DefaultCompositeViewModel(items)
