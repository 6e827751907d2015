package live.dots.ui.address.manual

import android.annotation.SuppressLint
import android.app.Application
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.dots.local.LocalStorageService
import live.dots.model.address.UserAddress
import live.dots.repository.AddressRepository
import live.dots.ui.address.AddressNavigationState
import live.dots.ui.address.base.BaseAddressViewModel
import live.dots.ui.common.ViewState

/**
 * The address typed by hand: checked field by field, then located by the backend, and kept with
 * its city when the city is known and works.
 */
class ManualEditAddressViewModel @Inject constructor(
    private val localStorageService: LocalStorageService,
    @SuppressLint("StaticFieldLeak") application: Application,
    private val addressRepository: AddressRepository,
) : BaseAddressViewModel(localStorageService, application) {

    val addressNavigationState = MutableStateFlow<AddressNavigationState?>(null)
    private var cityId: String? = null

    /** The city the map found, if the form was opened from it. */
    fun getAddressTypes(cityIdFromResponse: String?) {
        cityId = cityIdFromResponse
        showTypes(0)
    }

    fun validateUserAddress(address: UserAddress, cityMonoCompanyId: String?, isZoningActive: Boolean) = launch {
        val empty = emptyFields(address, isZoningActive)
        if (empty.isNotEmpty()) {
            // Reset first, so that the same fields left empty again show again.
            errorAction.value = null
            errorAction.value = empty
            return@launch
        }
        viewState.value = ViewState.Loading
        try {
            // Without zoning the city is the one the map found; with it, the backend finds the city.
            val located = addressRepository.validateUserAddress(listOfNotNull(
                "type" to address.type, "cityId" to cityId.takeIf { !isZoningActive }, "cityName" to address.cityName,
                "street" to address.street, "house" to address.house, "flat" to address.flat, "stage" to address.stage,
                "note" to address.note, "title" to address.title
            ).filter { it.second != null }.associate { it.first to it.second!! })
            val cityId = located.cityId
            val isCityOnPause = cityId != null && addressRepository.getCityById(cityId).status != CITY_STATUS_ACTIVE
            val isUserCityUpdated = addressRepository.savedUserAddress()?.cityId != cityId
            if (cityId != null && !isCityOnPause) {
                addressRepository.saveUserAddress(located)
                localStorageService.setCurrentCityId(cityId)
                localStorageService.setMonoCompanyInCityId(cityMonoCompanyId ?: "")
            }
            showTypes(address.type ?: 0)
            addressNavigationState.value = AddressNavigationState(
                isCityIdFound = cityId != null,
                isCityOnPause = isCityOnPause,
                isPositionValid = located.position != null,
                isInDeliveryZone = located.inCityPolygon == true,
                isUserCityUpdated = isUserCityUpdated
            )
        } catch (e: Exception) {
            viewState.value = ViewState.Error(e)
        }
    }

    companion object {
        private const val CITY_STATUS_ACTIVE = 1
    }
}
