package live.dots.ui.companies.details

import androidx.core.os.bundleOf
import java.net.URI
import kotlinx.coroutines.runBlocking
import live.dots.BuildConfig
import live.dots.R
import live.dots.backend.BackendServer
import live.dots.di.appStorage
import live.dots.di.cacheCurrentCity
import live.dots.model.settings.PageType
import live.dots.phone.Screen
import live.dots.ui.companies.list.pageDestination
import live.dots.ui.splash.navController
import live.dots.ui.splash.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A company's menu page, opened as the company list opens it. */
@RunWith(RobolectricTestRunner::class)
class CompanyDetailsJobTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(URI(BuildConfig.API_BASE_URL).port)
        // The page reads remote-config flags, which need the default Firebase app the phone's provider starts.
        runBlocking {
            appStorage().setIsFirstAppLaunch(false)
            appStorage().setCurrentCityId("city-kyiv")
        }
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun theCompanyPageShowsItsCategoriesItemsAndPromotedPrices() {
        val screen = Screen.launch()
        waitFor(screen, "btn_confirm")
        cacheCurrentCity()
        screen.navController().navigate(R.id.companyDetailsFragment, bundleOf("arg_company_id" to "co-pizza"))
        screen.settle()
        waitFor(screen, "Pizza Roma")
        waitFor(screen, "Drinks")
        waitFor(screen, "Margherita")
        // The company's 10% promotion on Pepperoni shows beside its price.
        waitFor(screen, "135.00 ")
        // The guest's cashback card, as the account shows it on a company's page: its sign-in button.
        waitFor(screen, "loginButton")
        // The city's media notification: its counter on the company's logo, whose tap opens its story.
        waitFor(screen, "mediaPopupCount")
        screen.tap("image_button")
        waitFor(screen, "Open")
        // Its button opens the page its link names in the app, as the company list's links do.
        screen.tap("Open")
        repeat(40) { if (screen.navController().previousBackStackEntry?.destination?.id != R.id.companyDetailsFragment) { Thread.sleep(50); screen.settle() } }
        assertEquals(R.id.companyDetailsFragment, screen.navController().previousBackStackEntry?.destination?.id)
        assertEquals("kyiv/pizza-roma", server.lastRequest("pages/by-url")!!.query["url"])
        // Back leads to the first page, which, made again, doesn't open the link again.
        screen.back()
        assertNotEquals(R.id.companyDetailsFragment, screen.navController().previousBackStackEntry?.destination?.id)
    }

    @Test
    fun aLinkToAPromotionTheCompanyNoLongerHasOpensItsMenu() {
        val screen = Screen.launch()
        waitFor(screen, "btn_confirm")
        cacheCurrentCity()
        // The page a promotion's link resolves to, naming a promotion the company doesn't have (an ended one).
        val (destination, args) = pageDestination(PageType.COMPANY_PROMOTION.value,
            bundleOf("companyId" to "co-pizza", "cityId" to "city-kyiv", "promotionId" to "pr-ended"))!!
        screen.navController().navigate(destination, args)
        waitFor(screen, "Margherita")
        // Half a second on, the page opens the named promotion's sheet: with none to open, the menu stays.
        screen.settle()
        waitFor(screen, "Margherita")
    }
}
