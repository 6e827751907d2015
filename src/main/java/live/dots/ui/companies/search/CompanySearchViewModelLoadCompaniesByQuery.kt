/*
 * Turns a search query into companies paired with schedule text, and publishes the result or the
 * failure to the view model's viewState.
 */
package live.dots.ui.companies.search

import live.dots.ui.common.ViewState
import live.dots.ui.models.company.CompanyShortModel

internal suspend fun CompanySearchViewModel.loadCompaniesByQuery(query: String?) {
    try {
        // A null, empty or blank query gives an empty Data list without calling the interactor.
        // Otherwise surrounding spaces are trimmed, so "  cafe " searches "cafe".
        val items = if (query.isNullOrBlank()) emptyList() else {
            companiesInteractor.getCompanyByQuery(query.trim()).map { company ->
                val schedule = scheduleHelper.getScheduleText(
                    company,
                    context,
                    "international",
                    ""
                )

                CompanyShortModel(
                    company,
                    schedule,
                    false
                )
            }
        }
        viewState.value = ViewState.Data(items)
    } catch (e: Exception) {
        viewState.value = ViewState.Error(e)
    }
}
