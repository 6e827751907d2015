/*
 * Holds one category's data; only workTimeInfoText and workTimeAlwaysOn can be reassigned after
 * construction.
 */
package live.dots.model.company

data class CompanyCategory(
    val id: String?,
    val name: String,
    val url: String,
    val image: String?,
    val displayType: Int,
    var workTimeInfoText: String?,
    var workTimeAlwaysOn: Boolean,
    val workTime: List<CategorySchedule>?
)
