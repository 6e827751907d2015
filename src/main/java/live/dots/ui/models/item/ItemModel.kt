package live.dots.ui.models.item

import live.dots.model.item.Item

/**
 * An item as a list row.
 */
class ItemModel(item: Item) : BaseItemModel(item)
