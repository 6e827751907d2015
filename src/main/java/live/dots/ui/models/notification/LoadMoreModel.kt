package live.dots.ui.models.notification

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel

/**
 * Row with no data; its class alone marks the load-more item.
 */
class LoadMoreModel : ViewModel {
}
