package live.dots.ui.profile.auth

import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import live.dots.local.LocalStorageService
import live.dots.model.profile.Profile
import live.dots.model.settings.RulesUrlsByLangs
import live.dots.model.support.SupportInfo
import live.dots.repository.AddressRepository
import live.dots.repository.UserRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState

/**
 * Sign-in by phone: asks the backend to send a code to the phone, then confirms the code. A code
 * sent less than [RETRY_DELAY] ago is still awaited when the sheet opens again; after that delay
 * the user may ask for a new one.
 */
class AuthBottomViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val localStorageService: LocalStorageService,
    private val addressRepository: AddressRepository
) : CoroutineViewModel() {

    val supportInfo = MutableStateFlow<SupportInfo?>(null)
    val profile = MutableStateFlow<Profile?>(null)
    val status = MutableStateFlow<String?>(null)
    val verificationTypeDescription = MutableStateFlow<String?>(null)
    val retryStatus = MutableStateFlow<Boolean?>(null)
    val viewState = MutableStateFlow<ViewState<Nothing>>(ViewState.Idle)
    val gdprMode = MutableStateFlow<Int?>(null)
    val rulesUrl = MutableStateFlow<String?>(null)
    val phoneMask = MutableStateFlow<String?>(null)
    val maskedPhoneNumber = MutableStateFlow<String?>(null)
    var phoneDigitsCount = 0
    private var retryTimer: Job? = null

    init {
        launch {
            phoneDigitsCount = localStorageService.getMinPhoneDigitsCount()
            phoneMask.value = localStorageService.getPhoneMask()
            profile.value = userRepository.getProfile()
            val sentAgo = System.currentTimeMillis() - localStorageService.getSmsSentDate()
            val masked = localStorageService.getMaskedPhoneNumber()
            if (sentAgo < RETRY_DELAY && masked.isNotEmpty()) {
                maskedPhoneNumber.value = masked
                verificationTypeDescription.value = localStorageService.getVerificationTypeDescription()
                status.value = STATUS_CONFIRM_PHONE
                showConsents()
                startRetryTimer(RETRY_DELAY - sentAgo)
            } else {
                status.value = STATUS_ENTER_PHONE
            }
        }
        loadSupportInfo(localStorageService, addressRepository, supportInfo)
    }

    fun saveProfile(profile: Profile) = launch {
        userRepository.saveProfile(profile)
    }

    fun verifyPhoneNumber(phoneNumber: String, maskedPhoneNumber: String) = launch {
        try {
            val response = userRepository.verifyPhoneNumber(phoneNumber, localStorageService.getAppToken())
            localStorageService.setMaskedPhoneNumber(maskedPhoneNumber)
            localStorageService.setVerificationType(response.verificationType)
            localStorageService.setVerificationTypeDescription(response.description)
            localStorageService.setSmsSentDate(System.currentTimeMillis())
            this@AuthBottomViewModel.maskedPhoneNumber.value = maskedPhoneNumber
            verificationTypeDescription.value = response.description
            status.value = STATUS_CONFIRM_PHONE
            showConsents()
            startRetryTimer(RETRY_DELAY)
        } catch (e: Exception) {
            viewState.value = ViewState.Error(e)
        }
    }

    fun confirmPhoneNumber(
        phoneNumber: String,
        phoneVerificationCode: String,
        isGeneralConsentGiven: Boolean,
        isPersonalDataUsageConsentGiven: Boolean,
        isThirdPartyDataUsageConsentGiven: Boolean,
        isMarketingDataUsageConsentGiven: Boolean
    ) = launch {
        try {
            viewState.value = ViewState.Loading
            userRepository.confirmPhoneNumber(
                phoneNumber, localStorageService.getAppToken(), phoneVerificationCode,
                isGeneralConsentGiven, isPersonalDataUsageConsentGiven,
                isThirdPartyDataUsageConsentGiven, isMarketingDataUsageConsentGiven
            )
            localStorageService.setSmsSentDate(0)
            viewState.value = ViewState.Success
        } catch (e: Exception) {
            viewState.value = ViewState.Error(e)
        }
    }

    /** Back to the phone step: the code sent is given up, so a new one may be asked for at once. */
    fun resetToEnterPhone() = launch {
        retryTimer?.cancel()
        retryStatus.value = null
        localStorageService.setSmsSentDate(0)
        status.value = STATUS_ENTER_PHONE
    }

    fun onRulesClicked() = launch {
        rulesUrl.value = rulesUrl(localStorageService)
    }

    /** The rules or consents belong to the code step, so they are shown (again) each time it opens. */
    private suspend fun showConsents() {
        gdprMode.value = null
        gdprMode.value = localStorageService.getGdprMode()
    }

    private fun startRetryTimer(millis: Long) {
        retryTimer?.cancel()
        retryStatus.value = null
        retryTimer = launch {
            delay(millis)
            retryStatus.value = true
        }
    }

    companion object {
        const val STATUS_ENTER_PHONE = "enter_phone"
        const val STATUS_CONFIRM_PHONE = "confirm_phone"
        /** How long a sent code is awaited before a new one may be asked for. */
        const val RETRY_DELAY = 60_000L
    }
}

/** The rules page in the app's language (English when that language has none), or "" if none is set. */
internal suspend fun rulesUrl(localStorageService: LocalStorageService): String {
    val json = localStorageService.getRulesLinkByLangs()
    if (json.isEmpty()) return ""
    val rules = Gson().fromJson(json, RulesUrlsByLangs::class.java)
    val url = when (localStorageService.getCurrentLangCode()) {
        "uk", "ua" -> rules.ua
        "ru" -> rules.ru
        "fr" -> rules.fr
        "pl" -> rules.pl
        else -> rules.en
    }
    return url ?: rules.en ?: ""
}

/** Chat availability at once, then the support phone of the current city once that city is known. */
internal fun CoroutineViewModel.loadSupportInfo(
    localStorageService: LocalStorageService,
    addressRepository: AddressRepository,
    supportInfo: MutableStateFlow<SupportInfo?>
) = launch {
    val isChatAvailable = localStorageService.getIsChatAvailable()
    supportInfo.value = SupportInfo(isChatAvailable, null)
    val city = addressRepository.currentCity().firstOrNull() ?: return@launch
    supportInfo.value = SupportInfo(isChatAvailable, city.supportPhone)
}
