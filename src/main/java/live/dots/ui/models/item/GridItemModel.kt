package live.dots.ui.models.item

import live.dots.model.item.Item

/**
 * An item as a grid tile.
 */
class GridItemModel(item: Item) : BaseItemModel(item)
