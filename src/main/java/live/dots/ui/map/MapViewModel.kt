package live.dots.ui.map

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import live.dots.local.LocalStorageService
import live.dots.model.address.Position
import live.dots.model.address.ReverseGeocodingResponse
import live.dots.model.address.UserAddress
import live.dots.model.city.City
import live.dots.model.city.CityCompanyAddresses
import live.dots.repository.AddressRepository
import live.dots.repository.CompaniesRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState
import live.dots.ui.models.address.AddressFilterModel
import live.dots.ui.models.intro.IntroCompositeModel
import live.dots.ui.splash.SplashViewModel

/**
 * The map: the signed-in user's addresses in the city as chips, the companies' addresses and
 * zones of the city, reverse geocoding of the camera's target, and keeping the chosen address
 * and city.
 */
class MapViewModel @Inject constructor(
    private val localStorageService: LocalStorageService,
    private val addressRepository: AddressRepository,
    private val companyRepository: CompaniesRepository,
) : CoroutineViewModel() {

    private val viewState = MutableStateFlow<ViewState<List<ViewModel>>>(ViewState.Idle)
    private val isUserCityUpdated = MutableStateFlow<Pair<Boolean, Boolean>?>(null)
    private val showCompanyAddressesLocations = MutableStateFlow<Boolean?>(null)
    private val cityCompanyAddresses = MutableStateFlow<CityCompanyAddresses?>(null)
    private var addressFilters = listOf<AddressFilterModel>()
    private var measurementSystemType = "international"

    fun getViewState(): StateFlow<ViewState<List<ViewModel>>> = viewState

    /** Emits (is the city new, is it a one-company city) once the address is kept. */
    fun isUserCityUpdated(): StateFlow<Pair<Boolean, Boolean>?> = isUserCityUpdated

    fun getShowCompanyAddressesLocations(): StateFlow<Boolean?> = showCompanyAddressesLocations

    fun getCityCompanyAddresses(): StateFlow<CityCompanyAddresses?> = cityCompanyAddresses

    fun getMeasurementSystemType() = measurementSystemType

    fun getUserAddresses() = launch {
        measurementSystemType = localStorageService.getMeasurementSystemType()
        val cityId = localStorageService.getCurrentCityId()
        val addresses = try {
            if (localStorageService.isUserLoggedIn() && cityId.isNotEmpty()) {
                addressRepository.getUserAddresses(localStorageService.getUserId() ?: "", cityId)
            } else listOf()
        } catch (e: Exception) {
            listOf()
        }
        addressFilters = addresses.map { AddressFilterModel(it, false) }
        emitFilters()
    }

    fun onAddressFilterClicked(id: String?) {
        addressFilters = addressFilters.map { AddressFilterModel(it.toAddress(), it.id == id) }
        emitFilters()
    }

    fun clearFilters() {
        if (addressFilters.none { it.isSelected }) return
        addressFilters = addressFilters.map { AddressFilterModel(it.toAddress(), false) }
        emitFilters()
    }

    private fun emitFilters() {
        viewState.value = ViewState.Data(
            if (addressFilters.isEmpty()) listOf() else listOf(IntroCompositeModel(addressFilters))
        )
    }

    private fun AddressFilterModel.toAddress() = UserAddress(
        id, type, cityId, cityName, street, house, flat, stage, note, title, position, inCityPolygon
    )

    fun getShowCompanyAddressLocations() = launch {
        showCompanyAddressesLocations.value = localStorageService.getShowCompanyAddressesLocations() == true
    }

    fun getCityCompanyAddresses(cityId: String) = launch {
        // The zones are drawn once a city.
        if (cityCompanyAddresses.value?.city?.id == cityId) return@launch
        cityCompanyAddresses.value = runCatching { addressRepository.getCityCompanyAddresses(cityId) }.getOrNull()
    }

    suspend fun getAddressByLocation(latitude: Double, longitude: Double): ReverseGeocodingResponse? =
        runCatching {
            addressRepository.getAddressByLocation(SplashViewModel.ACCOUNT_ID, latitude, longitude)
        }.getOrNull()

    suspend fun getCityById(cityId: String): City = addressRepository.getCityById(cityId)

    suspend fun isMonoCity() = localStorageService.getMonoCityId().isNotEmpty()

    suspend fun getMonoCityId(): String? = localStorageService.getMonoCityId().ifEmpty { null }

    suspend fun getCurrentCityId(): String = localStorageService.getCurrentCityId()

    suspend fun getSavedUserAddress(): UserAddress? = addressRepository.savedUserAddress()

    suspend fun getCenterCoordinatesOfCurrentCity(cityId: String): Position? =
        runCatching { getCityById(cityId).mapCenterCoordinates }.getOrNull()

    suspend fun getMapZoomOfCurrentCity(cityId: String): Float =
        runCatching { getCityById(cityId).mapZoomMobile.toFloat() }.getOrDefault(ZOOM)

    /**
     * Keeps the address and its city; a new city drops the company chosen in the old one.
     */
    fun saveUserAddress(address: UserAddress, cityId: String, cityMonoCompanyId: String?) = launch {
        val isCityUpdated = localStorageService.getCurrentCityId() != cityId
        address.cityId = cityId
        addressRepository.saveUserAddress(address)
        localStorageService.setCurrentCityId(cityId)
        localStorageService.setMonoCompanyInCityId(cityMonoCompanyId ?: "")
        if (isCityUpdated) localStorageService.setCurrentCompanyId("")
        isUserCityUpdated.value = isCityUpdated to !cityMonoCompanyId.isNullOrEmpty()
    }

    companion object {
        private const val ZOOM = 14f
    }
}
