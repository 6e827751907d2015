package live.dots.ui.models.cart

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel

/**
 * The cutlery row: how many sets to bring.
 */
class CutleryCartItemModel(var count: Int) : ViewModel
