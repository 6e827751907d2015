package live.dots.ui.common

import java.io.Serializable
import live.dots.ui.models.filters.CompanyFilterModel
import live.dots.ui.models.filters.DeliveryFilterModel

/**
 * @param companyFilters list of company filters
 * @param categoryId current category
 * @param deliveryFilter chips on delivery compose
 */
class QueryFilter(
    val companyFilters: List<CompanyFilterModel>? = null,
    var categoryId: String? = null,
    val deliveryFilter: DeliveryFilterModel? = null
) : Serializable {

    /**
     *  True if one or more filters of the CompanyFilterModel list are checked,
     *  or categoryId is not null, not empty and not "-1"
     * */
    fun isMainFilterEnabled(): Boolean {
        // && binds tighter than ||, so the category check stands alone. A null filter list counts
        // as nothing checked.
        return companyFilters?.any { it.isChecked } == true ||
                categoryId?.isNotEmpty() == true && categoryId != "-1"
    }
}
