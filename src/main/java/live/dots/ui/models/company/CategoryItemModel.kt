package live.dots.ui.models.company

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.model.company.CategoryItem

/**
 * A menu category with its item rows.
 */
class CategoryItemModel(category: CategoryItem, val items: List<ViewModel>) : ViewModel {
    val id = category.id
    val name = category.name
    val informer = category.informer
}
