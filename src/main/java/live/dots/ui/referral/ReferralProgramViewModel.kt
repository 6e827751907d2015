/*
 * Exposes the user's referral code data to the referral screen. Construction launches one
 * coroutine that reads the stored domain and another that fetches the referral data into a state
 * flow, which stays null until that fetch finishes.
 */
package live.dots.ui.referral

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.dots.local.LocalStorageService
import live.dots.model.profile.UserRefferalCode
import live.dots.repository.UserRepository
import live.dots.ui.common.CoroutineViewModel

class ReferralProgramViewModel @Inject constructor(
    private val localStorageService: LocalStorageService,
    private val userRepository: UserRepository,
) : CoroutineViewModel() {

    val referralProgramData = MutableStateFlow<UserRefferalCode?>(null)
    /**
     * Assigned inside a launched coroutine, so reading it before that coroutine completes throws.
     */
    lateinit var domain: String

    init {
        launch {
            domain = localStorageService.getDomain()
        }
        loadReferralProgramData()
    }

    private fun loadReferralProgramData() = launch {
        referralProgramData.value = userRepository.getUserReferralCodeData()
    }
}
