package live.dots.ui.models.intro

import com.github.vivchar.rendererrecyclerviewadapter.DefaultCompositeViewModel
import com.github.vivchar.rendererrecyclerviewadapter.ViewModel

/**
 * A paged row: the intro pages, or the company addresses on the map.
 */
class IntroCompositeModel(items: List<ViewModel>) : DefaultCompositeViewModel(items)
