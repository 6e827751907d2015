package live.dots.ui.models.company

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel

/**
 * The previous / next category buttons at the end of a menu.
 */
class CategoriesNavigationModel : ViewModel
