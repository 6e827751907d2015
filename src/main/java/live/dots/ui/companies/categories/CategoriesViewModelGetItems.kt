/*
 * Loads the company's categories and keeps those whose name contains the search text, ignoring
 * case. It drops entries without an id and passes the result to setData; any failure becomes an
 * error view state.
 */
package live.dots.ui.companies.categories

import live.dots.ui.common.ViewState
import live.dots.ui.models.company.CompanyCategoryModel

internal suspend fun CategoriesViewModel.getItems() {
    try {
        val response = companiesRepository.getCompanyCategories(companyId)
        var list = response.items.map { CompanyCategoryModel(it) }

        searchText.value?.let { text ->
            list = list.filter {
                it.name.lowercase().contains(text.lowercase())
            }
        }

        categories = list.toMutableList()

        categories.removeIf {
            it.id == null
        }

        setData()
    } catch (exception: Exception) {
        viewState.value = ViewState.Error(exception)
    }
}
