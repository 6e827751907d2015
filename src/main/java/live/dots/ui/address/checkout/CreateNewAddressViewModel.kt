/*
 * Backs the form that adds an address from the checkout. It shows the types with the flat type
 * chosen, then validateOrCreateAddress checks the fields through emptyFields. When a field is
 * missing, the list of those fields goes to errorAction and nothing is sent. Otherwise the address
 * is created on the backend and published on newAddress, while viewState goes from Loading back to
 * Idle, or to Error if the request throws.
 */
package live.dots.ui.address.checkout

import android.annotation.SuppressLint
import android.app.Application
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.dots.local.LocalStorageService
import live.dots.mapper.toModel
import live.dots.model.address.UserAddress
import live.dots.network.ApiService
import live.dots.ui.address.base.BaseAddressViewModel
import live.dots.ui.address.edit.addressBody
import live.dots.ui.common.ViewState

/** An address added from the checkout: once saved on the backend it goes back to the checkout. */
class CreateNewAddressViewModel @Inject constructor(
    private val localStorageService: LocalStorageService,
    @SuppressLint("StaticFieldLeak") application: Application,
    private val apiService: ApiService,
) : BaseAddressViewModel(localStorageService, application) {

    val newAddress = MutableStateFlow<UserAddress?>(null)

    /**
     * Type 0 starts as the chosen one, and emptyFields requires the flat and stage for that type.
     */
    fun getUserAddressTypes() = showTypes(0)

    fun validateOrCreateAddress(address: UserAddress) = launch {
        // When zoning is unknown (null) it counts as off, so the city is not required.
        val empty = emptyFields(address, isZoningActive().value ?: false)
        if (empty.isNotEmpty()) {
            // Setting null first makes the same list, set again, a new value that collectors
            // receive, since a state flow ignores an equal value.
            errorAction.value = null
            errorAction.value = empty
            return@launch
        }
        try {
            viewState.value = ViewState.Loading
            // The body carries the user and current city ids from local storage; a non-null value
            // here is the address the backend created.
            newAddress.value = apiService.createAddress(addressBody(address, localStorageService)).toModel()
            viewState.value = ViewState.Idle
        } catch (e: Exception) {
            // On failure newAddress keeps its previous value and only viewState reports the error.
            viewState.value = ViewState.Error(e)
        }
    }
}
