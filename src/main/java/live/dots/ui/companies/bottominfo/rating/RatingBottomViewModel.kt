/*
 * Loads page 0 of a company's reviews into one state flow, which goes Loading, then Data or Error.
 * Each getReviews call launches its own coroutine.
 */
package live.dots.ui.companies.bottominfo.rating

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.dots.model.company.CompanyReview
import live.dots.repository.CompaniesRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState

/** A company's reviews, first page. */
@HiltViewModel
class RatingBottomViewModel @Inject constructor(
    private val companiesRepository: CompaniesRepository,
) : CoroutineViewModel() {

    val viewState = MutableStateFlow<ViewState<List<CompanyReview>>>(ViewState.Idle)

    fun getReviews(companyId: String) = launch {
        try {
            viewState.value = ViewState.Loading
            // Only the items of page 0 are kept; this class never requests further pages.
            viewState.value = ViewState.Data(companiesRepository.getCompanyReviews(companyId, 0).items)
        } catch (e: Exception) {
            // Any exception the repository throws becomes an Error carrying it, which the fragment
            // shows as a dialog.
            viewState.value = ViewState.Error(e)
        }
    }
}
