/*
 * Drives the whole app on a Robolectric screen against a BackendServer started on the port of the
 * app's API base URL. Each test seeds appStorage as a Kyiv user with a kept address, launches the
 * app and waits for the city's company list. It then taps, types and navigates to check the
 * sheets, the filters, pull-to-refresh, search and city links. The helpers poll the screen up to
 * 40 times, 50 ms apart, settling between tries, and fail with a dump of the screen. Tests run on
 * a 1600dp by 1600dp configuration.
 */
package live.dots.ui.companies.browse

import live.dots.BuildConfig
import java.net.URI
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import live.dots.R
import live.dots.backend.BackendServer
import live.dots.phone.Screen
import kotlinx.coroutines.runBlocking
import live.dots.di.appStorage
import live.dots.ui.companies.bottominfo.DetailsBottomFragment
import live.dots.ui.companies.bottominfo.InfoBottomFragment
import live.dots.ui.companies.bottominfo.PromotionBottomFragment
import live.dots.ui.companies.bottominfo.QRCardBottomFragment
import live.dots.ui.companies.bottominfo.rating.RatingBottomFragment
import live.dots.ui.companies.details.media_popup.MediaPopupFragment
import live.dots.ui.companies.list.CompanyListFragment
import live.dots.ui.profile.dismissSheets
import live.dots.ui.splash.destination
import live.dots.ui.splash.navController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Browsing the city's companies, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1600dp-h1600dp")
class BrowseJobsTest {
    /**
     * A fresh server for each test, stopped in stopServer.
     */
    private lateinit var server: BackendServer
    /**
     * Nullable because stopServer dismisses sheets even when a test failed before anything was
     * launched.
     */
    private var screen: Screen? = null

    @Before
    fun startServer() {
        // Uses the port of BuildConfig.API_BASE_URL so the app's requests reach this server.
        server = BackendServer.start(URI(BuildConfig.API_BASE_URL).port)
    }

    @After
    fun stopServer() {
        server.stop()
        // Closes any sheet left open so it doesn't outlive the test.
        screen.dismissSheets()
    }

    /** Starts the app with Kyiv and an address kept, as after the map: the main screen lists the city's companies. */
    private fun startInKyiv(signedIn: Boolean = false): Screen {
        // Written before launch so the app reads them on start. With the first-launch flag off,
        // startup goes straight to the main screen.
        runBlocking {
            appStorage().setIsFirstAppLaunch(false)
            appStorage().setCurrentCityId("city-kyiv")
            appStorage().setUserAddress("{\"street\":\"Khreshchatyk St\",\"house\":\"22\",\"cityId\":\"city-kyiv\"}")
            if (signedIn) {
                appStorage().setUserId("user-1")
                appStorage().setAuthToken("token-of-user-1")
            }
        }
        // Waiting for "Sushi Wave" means each test begins with the list already loaded.
        return Screen.launch().also { screen = it; it.waitFor("Sushi Wave") }
    }

    private fun Screen.waitGone(text: String) {
        // Returns as soon as the text is gone. After about 40 tries it asserts with a dump, so the
        // failure shows what is on screen.
        repeat(40) { if (find(text) == null) return; Thread.sleep(50); settle() }
        assertNull("\"$text\" is still shown:\n${dump()}", find(text))
    }

    /**
     * Null when there is no back stack entry or the entry has no company argument.
     */
    private fun Screen.openedCompany() =
        navController().currentBackStackEntry?.arguments?.getString("arg_company_id")

    private fun Screen.open(destination: Int, vararg args: Pair<String, Any?>) {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Navigates straight through the host's controller instead of tapping, then settles so the
        // new screen is built.
        host.navController.navigate(destination, bundleOf(*args))
        settle()
    }

    private fun Screen.waitFor(text: String) {
        repeat(40) { if (find(text) != null) return; Thread.sleep(50); settle() }
        assertNotNull("\"$text\" is not shown:\n${dump()}", find(text))
    }

    /**
     * Looks at the children and grandchildren of each top-level fragment. A match counts only
     * while its dialog is showing.
     */
    private fun Screen.sheetShown(type: Class<*>) = activity.supportFragmentManager.fragments
        .flatMap { it.childFragmentManager.fragments + it.childFragmentManager.fragments.flatMap { f -> f.childFragmentManager.fragments } }
        .any { type.isInstance(it) && (it as androidx.fragment.app.DialogFragment).dialog?.isShowing == true }

    /** Taps, checks that the sheet of that type shows the text, and closes it as the user would. */
    private fun Screen.sheet(tapOn: String, type: Class<*>, shows: String) {
        tap(tapOn)
        waitFor(shows)
        // The sheet's class name serves as the failure message.
        assertTrue(type.simpleName, sheetShown(type))
        dismissSheets()
        settle()
    }

    @Test
    fun eachSheetOpensFromTheTapThatShowsIt() {
        val screen = startInKyiv(signedIn = true)
        // The signed-in user's cashback card on the city's list, without the sign-in prompt, opens the QR card.
        assertNull(screen.find("loginButton"))
        // "Available balance" only appears in the QR card, so the tap on the cashback card opened
        // the right sheet.
        screen.sheet("qrView", QRCardBottomFragment::class.java, "Available balance")
        screen.open(R.id.companyCategoriesFragment, "arg_company_id" to "co-pizza")
        screen.waitFor("Drinks")
        screen.sheet("Info", InfoBottomFragment::class.java, "Neapolitan pizza from a wood oven")
        screen.sheet("4.7", RatingBottomFragment::class.java, "Best crust in town")
        screen.sheet("Delivery time", DetailsBottomFragment::class.java, "Cooking and delivery take about 50 min")
        screen.sheet("Pepperoni week", PromotionBottomFragment::class.java, "10% off every Pepperoni")
        // The city's media notification: the counter on the company's name, and its story with its button.
        screen.sheet("image_button", MediaPopupFragment::class.java, "Open")
    }

    @Test
    fun theQrRatingAndDeliveryTimeSheetsShowAgainWhenTheScreenIsRemade() {
        val screen = startInKyiv(signedIn = true)
        // Opens a sheet, recreates the activity and checks that the sheet's text comes back, then
        // closes it before the next chip.
        fun showsAgain(tapOn: String, shows: String) {
            screen.waitFor(tapOn)
            screen.tap(tapOn)
            screen.waitFor(shows)
            // Rebuilds the activity, so any sheet shown afterwards had to be restored.
            screen.activity.recreate()
            screen.settle()
            screen.waitFor(shows)
            screen.dismissSheets()
        }
        showsAgain("qrView", "currentTimeText") // the cashback card on the city's list
        screen.open(R.id.companyCategoriesFragment, "arg_company_id" to "co-pizza")
        showsAgain("4.7", "Restaurant: 2")
        showsAgain("Delivery time", "Cooking and delivery take about 50 min")
    }

    @Test
    fun aDeliveryChipAndACategoryFromTheFiltersSheetNarrowTheList() {
        val screen = startInKyiv()
        // The Takeaway chip toggles: the first tap narrows the list to takeaway companies and the
        // second brings back the full list.
        screen.tap("Takeaway")
        screen.waitGone("Sushi Wave")
        assertNotNull(screen.find("Pizza Roma"))
        screen.tap("Takeaway")
        screen.waitFor("Sushi Wave")
        // Opens the filters sheet, picks Sushi and applies it, which leaves only the sushi
        // company.
        screen.tap("filter_categories")
        screen.tap("Sushi")
        screen.tap("btn_cart") // the sheet's apply button
        screen.waitGone("Pizza Roma")
        assertNotNull(screen.find("Sushi Wave"))
    }

    @Test
    fun pullingTheListDownLoadsTheCompaniesAgain() {
        val screen = startInKyiv()
        // Settling first lets the initial load's request be recorded before it is taken as the
        // baseline.
        screen.settle(1000)
        val loaded = server.lastRequest("companies")
        // The list's pull-to-refresh listener, as its swipe calls it.
        val list = screen.activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<CompanyListFragment>().single()
        // Called directly, as the swipe would call it.
        list.onRefresh()
        // Polls while the last request is still the same object. assertNotSame then requires a new
        // request to have been recorded.
        repeat(40) { if (server.lastRequest("companies") === loaded) { Thread.sleep(50); screen.settle() } }
        assertNotSame(loaded, server.lastRequest("companies"))
    }

    @Test
    fun searchingTheListShowsTheMatchingCompanyAndOpensIt() {
        val screen = startInKyiv()
        // The toolbar's end button opens the list's search field.
        screen.tap("btn_end_toolbar")
        screen.type("Search", "sushi")
        screen.waitGone("Pizza Roma")
        screen.tap("Sushi Wave")
        assertEquals(R.id.companyDetailsFragment, screen.destination())
        assertEquals("co-sushi", screen.openedCompany())
    }

    @Test
    fun theSearchScreenFindsACompanyByItsNameAndOpensIt() {
        val screen = startInKyiv()
        // The dedicated search screen, reached by navigation, not from the list.
        screen.open(R.id.companySearchFragment)
        screen.type("Search", "wave")
        screen.waitFor("Sushi Wave")
        assertNull(screen.find("Pizza Roma"))
        screen.tap("Sushi Wave")
        assertEquals(R.id.companyDetailsFragment, screen.destination())
        assertEquals("co-sushi", screen.openedCompany())
    }

    @Test
    fun aCityPromotionsLinkOpensTheCompanyItNames() {
        val screen = startInKyiv()
        // A city promotion whose sheet holds an "Open" button linking to a company.
        screen.tap("Sushi night")
        screen.waitFor("Rolls at half price after 20:00")
        screen.tap("Open")
        // The link is resolved through the server before navigating, so the test polls for the
        // destination.
        repeat(40) { if (screen.destination() != R.id.companyDetailsFragment) { Thread.sleep(50); screen.settle() } }
        assertEquals(R.id.companyDetailsFragment, screen.destination())
        assertEquals("co-sushi", screen.openedCompany())
        // The link's URL is sent to pages/by-url as the "url" query parameter.
        assertEquals("kyiv/sushi-wave", server.lastRequest("pages/by-url")!!.query["url"])
        // Back leads to the list, which, made again, doesn't open the company again.
        screen.back()
        assertEquals(R.id.mainCompanyFragment, screen.destination())
    }
}
