/*
 * Backs the profile screen: the init block logs a view event and starts separate coroutines that
 * fill the profile, phone settings, auth state, date-of-birth and chat-bot flags from local
 * storage and the user repository. loadUserInfo reads the stored profile, then getUserInfo merges
 * it with the repository's user info. Edits to date of birth and note change the held profile in
 * place, saveProfile persists a profile, and logout reports progress through viewState.
 */
package live.dots.ui.profile

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.dots.analytic.AnalyticEvent
import live.dots.analytic.AnalyticManager
import live.dots.local.LocalStorageService
import live.dots.model.profile.Profile
import live.dots.repository.UserRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState

class ProfileViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val localStorageService: LocalStorageService,
    private val analyticManager: AnalyticManager
) : CoroutineViewModel() {

    /**
     * Stays 0 until loadUserInfo reads the stored minimum.
     */
    private var phoneDigitsCount = 0
    /**
     * Set by the init coroutine; false until it runs.
     */
    private var isMonoCompany = false
    val viewState = MutableStateFlow<ViewState<String>>(ViewState.Idle)
    private val phoneMask = MutableStateFlow("")
    private val profile = MutableStateFlow<Profile?>(null)
    private val isAuth = MutableStateFlow<Boolean?>(null)
    private val isDobEnabled = MutableStateFlow(false)
    private val isChatBotEnabled = MutableStateFlow(false)
    /**
     * Holds "international" until the init coroutine replaces it with the stored type.
     */
    var dateFormatType: String = "international"

    // The screen reads these in getter form.
    fun getPhoneDigitsCount() = phoneDigitsCount
    fun isMonoCompany() = isMonoCompany
    fun getPhoneMask() = phoneMask
    fun getProfile() = profile
    fun isAuth() = isAuth
    fun isDobEnabled() = isDobEnabled
    fun isChatBotEnabled() = isChatBotEnabled

    init {
        loadUserInfo()
        loadIsChatBotsEnabled()
        loadIsDobEnabled()
        analyticManager.logEvent(AnalyticEvent.ViewUserData)
        launch {
            // True only for a non-null, non-empty stored city id, so "" gives false.
            isMonoCompany = localStorageService.getMonoCompanyInCityId().isNullOrEmpty().not()
            dateFormatType = localStorageService.getDateFormatType()
        }
    }
    private fun loadIsDobEnabled() = launch {
        isDobEnabled.value = localStorageService.getHasUserDob()
    }

    private fun loadIsChatBotsEnabled() = launch {
        val chatType = localStorageService.getChatType()
        // Only the exact value "chat-bots" enables it; null or any other value gives false.
        isChatBotEnabled.value = if(chatType == "chat-bots") true else false
    }

    fun updateDob(dob: String) {
        // With no profile loaded yet, the edit is dropped.
        profile.value?.let {
            it.dob = dob
            profile.value = it
        }
    }
    fun updateNote(note: String) {
        profile.value?.let {
            it.note = note
            profile.value = it
        }
    }

    fun saveProfile(userProfile: Profile) = launch {
        // If saving throws, the coroutine stops before this assignment, so the held profile stays
        // unchanged.
        userRepository.saveProfile(userProfile)
        profile.value = userProfile
    }


    fun logout() = launch {
        try {
            viewState.value = ViewState.Loading
            userRepository.logout()
        } catch (e: Exception) {
            viewState.value = ViewState.Error(e)
            // Returning here means a failed logout never logs UserLogout or reaches Success.
            return@launch
        }
        try {
            analyticManager.logEvent(AnalyticEvent.UserLogout)
            viewState.value = ViewState.Success
        } catch (e: Exception) {
            viewState.value = ViewState.Error(e)
        }
    }

    private fun loadUserInfo() = launch {
        viewState.value = ViewState.Loading
        phoneDigitsCount = localStorageService.getMinPhoneDigitsCount()
        phoneMask.value = localStorageService.getPhoneMask()
        isAuth.value = localStorageService.isUserLoggedIn()
        // This stored profile is what getUserInfo merges with, so it must be set before that call.
        profile.value = userRepository.getProfile()
        getUserInfo()
        viewState.value = ViewState.Idle
    }

    fun setShouldOpenMenuAfterLogin(shouldOpen: Boolean) = launch {
        localStorageService.setShouldOpenMenuAfterLogin(shouldOpen)
    }

    private fun getUserInfo() = launch {
        val userInfo = userRepository.getUserInfo()
        val profile = profile.value
        if (profile != null) {
            // The stored profile is replaced by a new instance, so collectors see the change. A
            // stored profile with no name is named from userInfo. It keeps the stored phone,
            // confirmPhoneNumber and paymentType.
            this@ProfileViewModel.profile.value =
                Profile(
                    if (profile.name.isNullOrEmpty()) userInfo.name else profile.name,
                    profile.phone,
                    profile.confirmPhoneNumber,
                    profile.paymentType
                ).apply {
                    // Date of birth and note always come from userInfo, overriding the stored
                    // values.
                    dob = userInfo.dob
                    note = userInfo.note
                }
        } else {
            // With no stored profile, one is built from userInfo with the confirm-phone argument
            // set to true and paymentType left out.
            this@ProfileViewModel.profile.value =
                Profile(
                    userInfo.name,
                    userInfo.phone,
                    true
                ).apply {
                    dob = userInfo.dob
                    note = userInfo.note
                }
        }
    }
}
