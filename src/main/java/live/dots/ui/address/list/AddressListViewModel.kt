/*
 * Publishes an address list as Idle, Loading, Data or Error through viewState, filled by one API
 * call keyed on the stored user and city ids. The init coroutine reads the chat type and the
 * single-company flag from local storage, so until it finishes both keep their defaults.
 */
package live.dots.ui.address.list

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.dots.local.LocalStorageService
import live.dots.mapper.toModel
import live.dots.network.ApiService
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState
import live.dots.ui.models.address.AddressesListItemModel

/** The signed-in user's saved addresses in the current city. */
class AddressListViewModel @Inject constructor(
    private val apiService: ApiService,
    private val localStorageService: LocalStorageService
) : CoroutineViewModel() {

    val viewState = MutableStateFlow<ViewState<List<AddressesListItemModel>>>(ViewState.Idle)
    val chatType = MutableStateFlow("chatra")
    /**
     * The JVM name is changed so this property's getter does not clash with the isAuth() function
     * below, which would also compile to isAuth().
     */
    @get:JvmName("isAuthFlow")
    val isAuth = MutableStateFlow<Boolean?>(null)
    private var isMonoCompany = false

    init {
        launch {
            chatType.value = localStorageService.getChatType()
            // Any non-empty stored id counts as a single company; an empty string means none.
            isMonoCompany = localStorageService.getMonoCompanyInCityId().isNotEmpty()
        }
    }

    fun isMonoCompany() = isMonoCompany

    /** Checks the sign-in again; the screen loads the addresses once it reads true. */
    fun isAuth() = launch {
        isAuth.value = localStorageService.isUserLoggedIn()
    }

    fun getUserAddresses() = launch {
        try {
            viewState.value = ViewState.Loading
            val addresses = apiService.getAddressesList(
                localStorageService.getUserId(),
                localStorageService.getCurrentCityId()
            ).items
            viewState.value = ViewState.Data(addresses.map { AddressesListItemModel(it.toModel()) })
        } catch (e: Exception) {
            viewState.value = ViewState.Error(e)
        }
    }
}
