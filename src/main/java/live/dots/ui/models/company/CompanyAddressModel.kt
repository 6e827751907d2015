/*
 * Keeps a company address's id and title, read once when the row is built.
 */
package live.dots.ui.models.company

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.model.company.CompanyAddress

class CompanyAddressModel(address: CompanyAddress) : ViewModel {
    val id = address.id
    val title = address.title
}
