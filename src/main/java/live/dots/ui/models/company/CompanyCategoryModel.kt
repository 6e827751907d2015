/*
 * Copies a company category's identity, image, link and work-time fields into a list row once, at
 * construction. It passes them on without interpreting them.
 */
package live.dots.ui.models.company

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.model.company.CompanyCategory

class CompanyCategoryModel(category: CompanyCategory) : ViewModel {
    val id = category.id
    val name = category.name
    val url = category.url
    val image = category.image
    val workTimeInfoText = category.workTimeInfoText
    val workTimeAlwaysOn = category.workTimeAlwaysOn
    val workTime = category.workTime
}
