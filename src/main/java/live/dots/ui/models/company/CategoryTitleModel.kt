/*
 * A list row that holds only a title string.
 */
package live.dots.ui.models.company

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel

class CategoryTitleModel(val title: String) : ViewModel
