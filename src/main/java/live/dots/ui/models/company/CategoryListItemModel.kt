package live.dots.ui.models.company

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.model.company.CategoryItem
import live.dots.ui.models.item.ItemModel

/**
 * A menu category with its items as rows.
 */
class CategoryListItemModel(category: CategoryItem) : ViewModel {
    val id = category.id
    val name = category.name
    val items = category.items.map { ItemModel(it) }
}
