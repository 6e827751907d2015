package live.dots.ui.models.filters

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel

/**
 * An address type: 0 flat, 1 house, 2 office, 3 other.
 */
class TypesFilterModel(val id: Int, val title: String, var isSelected: Boolean) : ViewModel
