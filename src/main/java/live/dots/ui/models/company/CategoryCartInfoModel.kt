package live.dots.ui.models.company

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel

/**
 * The cart's note that some items are available only by their category's schedule.
 */
class CategoryCartInfoModel(val text: String) : ViewModel
