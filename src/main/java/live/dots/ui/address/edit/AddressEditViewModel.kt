/*
 * Backs the form for a saved address of the signed-in user. Creating, locating and updating all go
 * through submit: it checks the form with emptyFields, puts the missing fields on errorAction and
 * stops, or else sends the body built by addressBody and reports Loading, then Success or Error,
 * on viewState. Deleting skips the form check. addressBody adds the user id and current city id
 * from local storage and drops every null field, so the endpoint receives only the fields that are
 * present.
 */
package live.dots.ui.address.edit

import android.annotation.SuppressLint
import android.app.Application
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.dots.local.LocalStorageService
import live.dots.model.address.UserAddress
import live.dots.network.ApiService
import live.dots.repository.AddressRepository
import live.dots.ui.address.base.BaseAddressViewModel
import live.dots.ui.common.ViewState

/** A saved address of the signed-in user: added, changed or deleted on the backend. */
class AddressEditViewModel @Inject constructor(
    private val localStorageService: LocalStorageService,
    @SuppressLint("StaticFieldLeak") application: Application,
    private val addressRepository: AddressRepository,
    private val apiService: ApiService,
) : BaseAddressViewModel(localStorageService, application) {

    /**
     * Filled by getCurrentCityName; it stays null if the lookup fails.
     */
    val cityName = MutableStateFlow<String?>(null)

    /**
     * The type passed in is the one shown as chosen; 0 and 2 make the flat and stage required.
     */
    fun getUserAddressTypes(type: Int) = showTypes(type)

    fun getCurrentCityName() = launch {
        try {
            // The lookup uses the current city id from local storage; a failure shows on
            // viewState, not on cityName.
            cityName.value = addressRepository.getCityById(localStorageService.getCurrentCityId()).name
        } catch (e: Exception) {
            viewState.value = ViewState.Error(e)
        }
    }

    /** Adds the address once its fields are filled; with [create] false the backend only locates it. */
    fun validateOrCreateAddress(address: UserAddress, create: Boolean) = submit(address) { body ->
        if (create) apiService.createAddress(body) else apiService.validateUserAddress(body)
    }

    /**
     * A missing id is sent as an empty string; the fields are checked and the body built the same
     * way as for creating.
     */
    fun updateAddress(address: UserAddress) = submit(address) { body ->
        apiService.updateAddress(address.id ?: "", body)
    }

    /**
     * Needs only the id, so no field is checked before deleting.
     */
    fun deleteAddress(id: String) = launch {
        try {
            viewState.value = ViewState.Loading
            apiService.deleteAddress(id)
            // Success tells the screen that the change is done, as opposed to Idle, which is the
            // starting state.
            viewState.value = ViewState.Success
        } catch (e: Exception) {
            viewState.value = ViewState.Error(e)
        }
    }

    /**
     * send receives the finished body; what it returns is dropped, and only whether it throws
     * decides between Success and Error.
     */
    private fun submit(address: UserAddress, send: suspend (Map<String, Any>) -> Unit) = launch {
        // When zoning is unknown (null) it counts as off, so the city name is not required.
        val empty = emptyFields(address, isZoningActive().value ?: false)
        if (empty.isNotEmpty()) {
            // Reset first, so that the same fields left empty again show again.
            errorAction.value = null
            errorAction.value = empty
            return@launch
        }
        try {
            viewState.value = ViewState.Loading
            // The body is built right before sending, so it uses the user and city ids that are
            // stored at that moment.
            send(addressBody(address, localStorageService))
            viewState.value = ViewState.Success
        } catch (e: Exception) {
            viewState.value = ViewState.Error(e)
        }
    }
}

/** The form's fields as the address endpoints take them, in the current city, for the signed-in user. */
internal suspend fun addressBody(address: UserAddress, localStorageService: LocalStorageService): Map<String, Any> =
    listOf(
        "userId" to localStorageService.getUserId(), "cityId" to localStorageService.getCurrentCityId(),
        "type" to address.type, "cityName" to address.cityName, "street" to address.street, "house" to address.house,
        "flat" to address.flat, "stage" to address.stage, "note" to address.note, "title" to address.title
    ).mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
