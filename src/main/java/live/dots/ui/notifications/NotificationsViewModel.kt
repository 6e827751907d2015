package live.dots.ui.notifications

import android.os.Bundle
import androidx.core.os.bundleOf
import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import live.dots.R
import live.dots.local.LocalStorageService
import live.dots.model.settings.PageType
import live.dots.repository.AppRepository
import live.dots.repository.UserRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState

class NotificationsViewModel @Inject constructor(
    val userRepository: UserRepository,
    val appRepository: AppRepository,
    private val localStorageService: LocalStorageService,
) : CoroutineViewModel() {

    val viewState = MutableStateFlow<ViewState<List<ViewModel>>>(ViewState.Idle)
    val timezone = MutableStateFlow("")
    val externalUrl = MutableStateFlow<String?>(null)
    // An event, not a state: a screen that comes back does not follow the last link again.
    val destinationFlow = MutableSharedFlow<Pair<Int, Bundle?>?>(extraBufferCapacity = 1)
    var hasNext = false
    var offset = 0
    val dateFormatType: String = runBlocking { localStorageService.getDateFormatType() }

    fun getUserNotifications(isRefreshing: Boolean) = launch { loadUserNotifications(isRefreshing) }

    /** The next page is appended below the shown ones, so the list is not replaced by the loader. */
    fun onLoadMore() = launch { loadUserNotifications(true) }

    fun onRefresh() {
        offset = 0
        getUserNotifications(true)
    }

    fun handleLink(url: String?) = launch { url?.let { resolveLink(it) } }

    fun isMonoCompany() = runBlocking { !localStorageService.getMonoCompanyInCityId().isNullOrEmpty() }

    suspend fun getTimezone() {
        timezone.value = localStorageService.getTimezone().orEmpty()
    }

    /**
     * The screen a page type leads to from here: orders and profile pages by their destination,
     * company and city pages through the main screen, which opens what the bundle names.
     */
    fun resolveNavigation(page: Pair<String, Bundle>? = null) {
        val bundle = page?.second ?: Bundle()
        val destination = when (page?.first) {
            PageType.PROFILE.value -> R.id.notificationsFragment_toProfileFragment
            PageType.PROFILE_ACTIVE_ORDERS.value, PageType.PROFILE_ACTIVE_ORDERS_INFO.value,
            PageType.ORDERS_PAY.value -> R.id.activeOrdersFragment
            PageType.PROFILE_HISTORY_ORDERS.value, PageType.PROFILE_HISTORY_ORDERS_INFO.value -> R.id.ordersHistoryFragment
            PageType.PROFILE_ADDRESSES.value -> R.id.addressListFragment
            PageType.PROFILE_CASHBACK.value -> R.id.cashbackHistoryFragment
            else -> {
                bundle.putBoolean("is_monocompany", isMonoCompany())
                when (page?.first) {
                    PageType.COMPANY_INFO.value -> bundle.putAll(bundleOf("openInfo" to true))
                    PageType.COMPANY_REVIEWS.value -> bundle.putAll(bundleOf("openReviews" to true))
                    PageType.DELIVERY_PRICE.value -> bundle.putAll(bundleOf("openDeliveryPriceInfo" to true))
                    PageType.DELIVERY_TIME.value -> bundle.putAll(bundleOf("openDeliveryTimeInfo" to true))
                }
                R.id.notificationsFragment_toMainCompanyFragment
            }
        }
        destinationFlow.tryEmit(destination to bundle)
    }
}
