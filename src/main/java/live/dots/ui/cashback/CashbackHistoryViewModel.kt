/*
 * View model for the cashback history screen. On construction it logs an analytics event and
 * copies several settings from local storage into its fields. loadCashbackInfo fetches cashback
 * data, adds referral data when that program is on, builds the screen's rows and publishes them
 * through viewState as Loading, then Data or Error. checkAuth publishes the login state to isAuth.
 */
package live.dots.ui.cashback

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import live.dots.analytic.AnalyticEvent
import live.dots.analytic.AnalyticManager
import live.dots.local.LocalStorageService
import live.dots.repository.UserRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState
import live.dots.ui.models.cashback.CashbackAvailableBalanceModel
import live.dots.ui.models.cashback.CashbackTransactionModel
import live.dots.ui.models.cashback.ReferralProgramDataModel
import live.dots.utils.helpers.CurrencyHelper

class CashbackHistoryViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val localStorageService: LocalStorageService,
    analyticManager: AnalyticManager,
) : CoroutineViewModel() {

    @get:JvmName("isMonoCompanyValue")
    var isMonoCompany: Boolean = false
    @get:JvmName("viewStateFlow")
    val viewState = MutableStateFlow<ViewState<List<ViewModel>>>(ViewState.Idle)
    @get:JvmName("isAuthFlow")
    val isAuth = MutableStateFlow<Boolean?>(null)
    @get:JvmName("cashbackInfoFlow")
    val cashbackInfo = MutableStateFlow<Pair<Double, String>>(Pair(0.0, ""))
    @get:JvmName("timezoneValue")
    var timezone: String = ""
    @get:JvmName("dateFormatTypeValue")
    var dateFormatType: String = "international"
    @get:JvmName("chatTypeFlow")
    val chatType = MutableStateFlow("")

    // The screen reads these members in getter form.
    fun isMonoCompany() = isMonoCompany
    fun getViewState() = viewState
    fun isAuth() = isAuth
    fun getCashbackInfo() = cashbackInfo
    fun getTimezone() = timezone
    fun getDateFormatType() = dateFormatType
    fun getChatType() = chatType

    init {
        analyticManager.logEvent(AnalyticEvent.ViewCashbackHistory)
        launch {
            // This is true only when a stored city id exists and is non-empty.
            isMonoCompany = !localStorageService.getMonoCompanyInCityId().isNullOrEmpty()
            timezone = localStorageService.getTimezone().orEmpty()
            dateFormatType = localStorageService.getDateFormatType()
            // This starts its own coroutine, so chatType keeps its empty value until that
            // coroutine finishes.
            loadChatType()
        }
    }

    fun loadCashbackInfo() = launch {
        try {
            // If any repository call below throws, the catch block replaces Loading with Error.
            viewState.value = ViewState.Loading

            val response = userRepository.getCashbackInfo()
            // A missing stored flag (null) counts as inactive.
            val isReferralProgramActive = localStorageService.getReferralProgramActive() == true

            // Referral data is fetched only when the program is active, which saves a request
            // otherwise.
            val referralCodeData = if (isReferralProgramActive) {
                userRepository.getUserReferralCodeData()
            } else {
                null
            }
            // cashbackInfo is updated before the rows are built, so it can change even if a later
            // step fails.
            cashbackInfo.value = Pair(
                response.availableBalance,
                response.infoText,
            )

            // The timezone is read from storage here rather than relying on the init coroutine.
            val availableBalance = CashbackAvailableBalanceModel(
                value = response.availableBalance,
                rateText = response.rateText,
                minCashbackAmount = response.minCashbackAmount,
                currencySymbol = CurrencyHelper(localStorageService).getCurrencyPair(),
                interval = localStorageService.getCashbackExpirationInterval(),
                unit = localStorageService.getCashbackExpirationPeriod(),
                cashbackExpirationTime = response.cashbackExpireTime,
                lastOperationType = response.transactions.firstOrNull()?.type,
                dateFormatType = localStorageService.getDateFormatType(),
                timezone = localStorageService.getTimezone().orEmpty(),
            )

            val list = response.transactions.map { CashbackTransactionModel(it) }

            // Rows go in a fixed order: balance first, then referral data if present, then
            // transactions. For example, three transactions with active referral data give five
            // rows.
            val newViewList = mutableListOf<ViewModel>()
            newViewList.add(availableBalance)
            if (isReferralProgramActive && referralCodeData != null) {
                val referralProgramData = ReferralProgramDataModel(referralCodeData)
                newViewList.add(referralProgramData)
            }
            newViewList.addAll(list)
            viewState.value = ViewState.Data(newViewList)
        } catch (e: Exception) {
            viewState.value = ViewState.Error(e)
        }
    }

    fun checkAuth() = launch {
        // isAuth stays null until this has run once.
        isAuth.value = localStorageService.isUserLoggedIn()
    }

    private fun loadChatType() = launch {
        chatType.value = localStorageService.getChatType()
    }
}
