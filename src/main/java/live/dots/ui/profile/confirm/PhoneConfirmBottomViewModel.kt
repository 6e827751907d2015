/*
 * Drives a phone-confirmation bottom sheet. verifyPhoneNumber asks the backend to send a code,
 * stores how and when it was sent, and after RETRY_DELAY opens retryStatus so a new code may be
 * requested. confirmPhoneNumber then submits the typed code with the four consent flags. Results
 * reach the screen only through the public MutableStateFlows, which start as null or Idle until a
 * call fills them. Construction also starts loading the GDPR mode and the support info.
 */
package live.dots.ui.profile.confirm

import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.dots.local.LocalStorageService
import live.dots.model.support.SupportInfo
import live.dots.repository.AddressRepository
import live.dots.repository.UserRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState
import live.dots.ui.profile.auth.AuthBottomViewModel.Companion.RETRY_DELAY
import live.dots.ui.profile.auth.loadSupportInfo
import live.dots.ui.profile.auth.rulesUrl

/**
 * Confirms a phone typed elsewhere (profile, checkout): sends the code at once, then checks the code
 * the user types. A new code may be asked for after [RETRY_DELAY].
 */
class PhoneConfirmBottomViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val localStorageService: LocalStorageService,
    addressRepository: AddressRepository
) : CoroutineViewModel() {

    val supportInfo = MutableStateFlow<SupportInfo?>(null)
    val verificationTypeDescription = MutableStateFlow<String?>(null)
    /**
     * Null while the retry wait runs and true once RETRY_DELAY has passed since the last send;
     * this class never sets it to false.
     */
    val retryStatus = MutableStateFlow<Boolean?>(null)
    val viewState = MutableStateFlow<ViewState<Nothing>>(ViewState.Idle)
    val gdprMode = MutableStateFlow<Int?>(null)
    val rulesUrl = MutableStateFlow<String?>(null)

    init {
        // The GDPR mode is read once, at construction, so later changes in storage do not reach
        // this flow.
        launch { gdprMode.value = localStorageService.getGdprMode() }
        loadSupportInfo(localStorageService, addressRepository, supportInfo)
    }

    /**
     * A failure is reported as Error in viewState, but no Loading is set first, so during the send
     * the screen sees no progress state from this call.
     */
    fun verifyPhoneNumber(phoneNumber: String) = launch {
        try {
            val response = userRepository.verifyPhoneNumber(phoneNumber, localStorageService.getAppToken())
            localStorageService.setVerificationTypeDescription(response.description)
            localStorageService.setSmsSentDate(System.currentTimeMillis())
            verificationTypeDescription.value = response.description
            // Resetting to null before the delay closes the retry again on a repeated send; each
            // call runs its own delay in its own coroutine.
            retryStatus.value = null
            delay(RETRY_DELAY)
            retryStatus.value = true
        } catch (e: Exception) {
            viewState.value = ViewState.Error(e)
        }
    }

    fun confirmPhoneNumber(
        phoneNumber: String,
        verificationCode: String,
        isGeneralConsentGiven: Boolean,
        isPersonalDataUsageConsentGiven: Boolean,
        isThirdPartyDataUsageConsentGiven: Boolean,
        isMarketingDataUsageConsentGiven: Boolean
    ) = launch {
        try {
            // Loading is set before the request so the screen can show progress; any exception
            // from the repository then ends in Error rather than Success.
            viewState.value = ViewState.Loading
            userRepository.confirmPhoneNumber(
                phoneNumber, localStorageService.getAppToken(), verificationCode,
                isGeneralConsentGiven, isPersonalDataUsageConsentGiven,
                isThirdPartyDataUsageConsentGiven, isMarketingDataUsageConsentGiven
            )
            viewState.value = ViewState.Success
        } catch (e: Exception) {
            viewState.value = ViewState.Error(e)
        }
    }

    fun onRulesClicked() = launch {
        rulesUrl.value = rulesUrl(localStorageService)
    }
}
