/*
 * Turns the cached current city from AddressRepository into the about screen's social links and
 * support phones, two flows that both follow the city, and fills rulesUrl when the rules button is
 * pressed. Missing or empty values are left out, so either list may be empty.
 */
package live.dots.ui.about

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import live.dots.local.LocalStorageService
import live.dots.repository.AddressRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.profile.auth.rulesUrl

/** The current city's social pages and support phone, and the rules page in the app's language. */
class AboutViewModel @Inject constructor(
    private val localStorageService: LocalStorageService,
    addressRepository: AddressRepository
) : CoroutineViewModel() {

    /**
     * Stays null until the first click on the rules button.
     */
    val rulesUrl = MutableStateFlow<String?>(null)

    private val city = addressRepository.currentCity()

    /**
     * The networks keep the order Instagram, Facebook, TikTok; a city with only a Facebook page
     * gives a single pair.
     */
    val socialMediaLinks: Flow<List<Pair<SocialNetwork, String>>> = city.map { city ->
        listOf(
            SocialNetwork.INSTAGRAM to city.pageInsta,
            SocialNetwork.FACEBOOK to city.pageFacebook,
            SocialNetwork.TIKTOK to city.pageTiktok
        ).mapNotNull { (network, url) -> if (url.isNullOrEmpty()) null else network to url }
    }

    /**
     * Holds at most one phone; an empty or missing number gives an empty list.
     */
    val supportPhones: Flow<List<String>> = city.map { listOfNotNull(it.supportPhone?.ifEmpty { null }) }

    /**
     * rulesUrl picks the link from local storage in the view model's coroutine scope.
     */
    fun onRulesBntClick() = launch {
        rulesUrl.value = rulesUrl(localStorageService)
    }
}
