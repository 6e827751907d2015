/*
 * List item with a required company name and an optional logo and address, copied from the
 * constructor arguments.
 */
package live.dots.ui.models.company

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel

class CompanyNameModel(
    name: String,
    logo: String?,
    address: String?,
) : ViewModel {
    val companyName: String = name
    val logo: String? = logo
    val address: String? = address
}
