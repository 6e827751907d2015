/*
 * Loads a company's addresses for a map screen and publishes them through a state flow as data or
 * error. Creating the view model logs one delivery-area view event. Each getCompanyAddresses call
 * launches a coroutine that fetches the company, then uses a stored multi-catalog flag to choose
 * between one address built from the company's own fields and the company's address list.
 */
package live.dots.ui.companies.details.map

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.dots.analytic.AnalyticEvent
import live.dots.analytic.AnalyticManager
import live.dots.local.LocalStorageService
import live.dots.model.address.Position
import live.dots.model.company.CompanyAddress
import live.dots.repository.CompaniesRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState

class CompanyMapViewModel @Inject constructor(
    private val companiesRepository: CompaniesRepository,
    private val localStorageService: LocalStorageService,
    analyticManager: AnalyticManager
) : CoroutineViewModel() {

    /**
     * Stays Idle until the first load finishes; each later call overwrites the value.
     */
    val viewState = MutableStateFlow<ViewState<List<CompanyAddress>>>(ViewState.Idle)

    init {
        analyticManager.logEvent(AnalyticEvent.ViewCompanyDeliveryArea)
    }

    /**
     * Returns the launched Job; companyAddressId is passed straight to the repository.
     */
    fun getCompanyAddresses(companyId: String, companyAddressId: String? = null) = launch {
        try {
            val company = companiesRepository.getCompanyById(companyId, companyAddressId)

            // With multi-catalog active the company itself is shown as the single address
            if (localStorageService.getMultiCatalogActive()) {
                // Missing coordinates become 0.0 and missing address or polygon become empty, so a
                // null latitude gives Position(0.0, longitude).
                viewState.value =
                    ViewState.Data(
                        mutableListOf(
                            CompanyAddress(
                                company.id,
                                company.address.orEmpty(),
                                Position(
                                    company.latitude ?: 0.0,
                                    company.longitude ?: 0.0,
                                ),
                                company.polygon.orEmpty(),
                            )
                        )
                    )
            } else {
                // A null address list yields Data with an empty list, not an error.
                viewState.value = ViewState.Data(company.addresses.orEmpty())
            }
        } catch (ex: Exception) {
            // A failure in the fetch or in the storage read replaces any earlier data with Error.
            viewState.value = ViewState.Error(ex)
        }
    }
}
