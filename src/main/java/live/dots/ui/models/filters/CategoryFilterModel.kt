package live.dots.ui.models.filters

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel

/**
 * A category choice; id "-1" stands for all categories.
 */
class CategoryFilterModel(val id: String, val name: String, var isSelected: Boolean) : ViewModel
