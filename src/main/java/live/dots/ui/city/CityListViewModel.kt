package live.dots.ui.city

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.dots.analytic.AnalyticEvent
import live.dots.analytic.AnalyticManager
import live.dots.local.LocalStorageService
import live.dots.repository.AddressRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState
import live.dots.ui.models.city.AnotherCityModel
import live.dots.ui.models.city.CityShortModel

/**
 * The account's cities; with companies' zoning on, a last row lets the user type an address in
 * another city by hand.
 */
class CityListViewModel @Inject constructor(
    private val addressRepository: AddressRepository,
    private val localStorageService: LocalStorageService,
    private val analyticManager: AnalyticManager,
) : CoroutineViewModel() {

    val viewState = MutableStateFlow<ViewState<List<ViewModel>>>(ViewState.Idle)

    init {
        analyticManager.logEvent(AnalyticEvent.ViewCityList)
        launch {
            viewState.value = ViewState.Loading
            viewState.value = try {
                val cities: List<ViewModel> = addressRepository.getCityList().map { CityShortModel(it) }
                ViewState.Data(if (localStorageService.getIsCompaniesZoningActive()) cities + AnotherCityModel() else cities)
            } catch (e: Exception) {
                ViewState.Error(e)
            }
        }
    }

    /** The chosen city becomes the current one; the map then finds the address in it. */
    suspend fun selectCity(model: CityShortModel) {
        localStorageService.setCurrentCityId(model.id)
    }
}
