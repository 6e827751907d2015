/*
 * Holds the company search state. getCompanyByQuery launches loadCompaniesByQuery in the view
 * model's coroutine scope, and viewState, which starts at Idle, is the state exposed to the
 * screen.
 */
package live.dots.ui.companies.search

import android.app.Application
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState
import live.dots.ui.companies.CompaniesInteractor
import live.dots.ui.models.company.CompanyShortModel
import live.dots.utils.helpers.schedulers.CompanyScheduleHelper

/** Finds the city's companies by name as the user types. */
@HiltViewModel
class CompanySearchViewModel @Inject constructor(
    internal val companiesInteractor: CompaniesInteractor,
    internal val scheduleHelper: CompanyScheduleHelper,
    internal val context: Application,
) : CoroutineViewModel() {

    val viewState = MutableStateFlow<ViewState<List<CompanyShortModel>>>(ViewState.Idle)

    /**
     * Each call starts its own coroutine, and nothing here cancels an earlier one.
     */
    fun getCompanyByQuery(query: String) = launch {
        loadCompaniesByQuery(query)
    }
}
