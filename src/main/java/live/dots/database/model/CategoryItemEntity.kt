/*
 * One category with its items, informer and work-time settings, stored inside a company's item
 * list.
 */
package live.dots.database.model

data class CategoryItemEntity(
    var categoryId: String,
    var name: String,
    var displayType: Int,
    var items: List<ItemEntity>,
    var informer: InformerEntity?,
    var isSelected: Boolean,
    var workTimeAlwaysOn: Boolean,
    var workTimeInfoText: String?
)
