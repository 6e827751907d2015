package live.dots.ui.settings.account

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.dots.repository.UserRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState

class AccountSettingsViewModel @Inject constructor(
    private val userRepository: UserRepository
) : CoroutineViewModel() {

    val viewState = MutableStateFlow<ViewState<Nothing>>(ViewState.Idle)

    /** Deletes the account on the backend; the repository then signs the user out on this device. */
    fun deleteUser() = launch {
        try {
            viewState.value = ViewState.Loading
            userRepository.deleteUser()
            viewState.value = ViewState.Success
        } catch (e: Exception) {
            viewState.value = ViewState.Error(e)
        }
    }
}
