package live.dots.ui.models.company

import com.github.vivchar.rendererrecyclerviewadapter.DefaultCompositeViewModel

/**
 * The row of company info pills.
 */
class InfoCompositeModel(items: List<InfoModel>) : DefaultCompositeViewModel(items)
