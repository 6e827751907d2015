package live.dots.ui.orders.history

import com.github.vivchar.rendererrecyclerviewadapter.LoadMoreViewBinder
import live.dots.R

/** The loader row that the adapter shows below the list while the next page is loading. */
class OnViewCreatedRenderer : LoadMoreViewBinder(R.layout.item_load_more_loader)
