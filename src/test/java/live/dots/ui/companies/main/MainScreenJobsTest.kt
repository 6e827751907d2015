/*
 * Runs the whole app from launch against a local server, with a city and address stored first so
 * the main screen opens with its companies, and walks the drawer, sign-in, cashback and the
 * single-company city's screens. Each test taps or types by visible text or view id and waits for
 * text before asserting the navigation destination or a view's contents. Signing in happens either
 * through storage or through the phone and SMS code sheets. The launched screen is kept in a field
 * so teardown can close any sheets left open.
 */
package live.dots.ui.companies.main

import com.google.gson.JsonParser
import java.net.URI
import java.net.URL
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.runBlocking
import live.dots.BuildConfig
import live.dots.R
import live.dots.backend.BackendServer
import android.widget.TextView
import live.dots.di.appStorage
import live.dots.phone.Screen
import live.dots.ui.profile.auth.AuthBottomFragment
import live.dots.ui.profile.dismissSheets
import live.dots.ui.splash.destination
import live.dots.ui.splash.navController
import androidx.core.os.bundleOf
import live.dots.ui.splash.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The main screen from the app's start: the city's companies and the drawer's ways to every other screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1600dp-h1600dp")
class MainScreenJobsTest {
    private lateinit var server: BackendServer
    /**
     * Null until a test launches; teardown passes it on as is, even when a test failed before
     * launching.
     */
    private var screen: Screen? = null

    @Before
    fun setUp() {
        server = BackendServer.start(URI(BuildConfig.API_BASE_URL).port)
        runBlocking {
            appStorage().setIsFirstAppLaunch(false)
            appStorage().setCurrentCityId("city-kyiv")
            appStorage().setUserAddress("{\"street\":\"Khreshchatyk St\",\"house\":\"22\",\"cityId\":\"city-kyiv\"}")
        }
    }

    @After
    fun tearDown() {
        server.stop()
        screen.dismissSheets()
    }

    /**
     * Records the screen in the field before waiting, so teardown still reaches it if the company
     * list never appears.
     */
    private fun start(): Screen = Screen.launch().also { screen = it; waitFor(it, "Sushi Wave") }

    /**
     * Looks one level into each top fragment's children for the sign-in sheet; null means no sheet
     * is shown.
     */
    private fun Screen.authSheet() = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
        .filterIsInstance<AuthBottomFragment>().firstOrNull()

    /**
     * The toolbar's back button is what opens the drawer on the main screen.
     */
    private fun Screen.openMenu() = tap("btn_back_toolbar")

    @Test
    fun theStartShowsTheCitysCompaniesAndTheMenuButtonOpensTheDrawer() {
        val screen = start()
        assertEquals(R.id.mainCompanyFragment, screen.destination())
        assertNotNull(screen.find("Pizza Roma"))
        assertNotNull(screen.find("Khreshchatyk St, 22"))
        // The drawer's items are not found before the button opens it.
        assertNull(screen.find("Archived orders"))
        screen.openMenu()
        waitFor(screen, "Archived orders")
        assertNotNull(screen.find("Profile"))
    }

    @Test
    fun eachDrawerItemOpensItsScreenAndTheProfileAsksAGuestToSignIn() {
        val screen = start()
        val items = mapOf(
            "Addresses" to R.id.addressListFragment, "Cashback" to R.id.cashbackHistoryFragment,
            "Orders" to R.id.activeOrdersFragment, "Archived orders" to R.id.ordersHistoryFragment,
            "Notifications" to R.id.notificationsFragment, "Support" to R.id.supportFragment,
            "Settings" to R.id.settingsFragment, "About" to R.id.aboutFragment,
        )
        // Each item must open its screen, and back must return to the main screen before the next
        // item; the item's name is each assertion's message.
        for ((item, destination) in items) {
            screen.openMenu()
            screen.tap(item)
            assertEquals(item, destination, screen.destination())
            screen.back()
            assertEquals(item, R.id.mainCompanyFragment, screen.destination())
        }
        // A guest gets the sign-in sheet; once signed in, the profile.
        screen.openMenu()
        screen.tap("Profile")
        assertNotNull(screen.authSheet())
        // The back key closes the sheet, not the screen under it.
        screen.back()
        assertNull(screen.authSheet())
        assertEquals(R.id.mainCompanyFragment, screen.destination())
        // Storing the user id and token alone, with no sheet, is enough for the next Profile tap
        // to open the profile.
        runBlocking {
            appStorage().setUserId("user-1")
            appStorage().setAuthToken("token-of-user-1")
        }
        screen.openMenu()
        screen.tap("Profile")
        assertEquals(R.id.profileFragment, screen.destination())
    }

    @Test
    fun signingInFromTheDrawerRefreshesItsBadgesAndItsProfile() {
        val screen = start()
        screen.openMenu()
        screen.tap("Profile")
        screen.type("Phone number", "501234567")
        screen.tap("Confirm")
        // The server is asked for the code sent to the typed number with 380 before it.
        screen.type("input_code", server.smsCode("380501234567")!!)
        screen.tap("Confirm")
        // The sign-in shows a confirmation that closes itself after three seconds, and then the list's card has the user.
        waitFor("the signed-in list") { screen.settle(500); screen.find("Test User") != null && screen.find("You have signed in") == null }
        screen.openMenu()
        waitFor(screen, "text_badge")
        // The badge is read from the drawer reopened after sign-in.
        assertEquals("1", (screen.find("text_badge") as TextView).text.toString()) // the seed's unread notification
        screen.tap("Profile")
        assertEquals(R.id.profileFragment, screen.destination())
    }

    @Test
    fun aMonoCompanyCitysFirstOpeningHasItsCurrencyHoursMessengersAndNoticeOnce() {
        runBlocking {
            appStorage().setCurrentCityId("city-lviv")
            appStorage().setUserAddress("{\"street\":\"Rynok Sq\",\"house\":\"1\",\"cityId\":\"city-lviv\"}")
        }
        val screen = Screen.launch().also { screen = it }
        // The price is awaited before the notice, and Close dismisses the notice before the rest
        // is checked.
        waitFor(screen, "45 ₴")
        waitFor(screen, "Snow")
        screen.tap("Close")
        assertNull("an empty cart shows no cart button", screen.find("cart_button"))
        // The company's hours in the city's zone, which is stored with the city after the page opened.
        screen.tap("Info")
        waitFor(screen, "Monday from 07:00 to 21:00")
        screen.back()
        screen.openMenu()
        waitFor(screen, "Support")
        screen.tap("Support") // the city's chat: the messengers
        assertEquals(R.id.messengersFragment, screen.destination())
        screen.back()
        // Waiting for an item first makes the missing notice mean it is not shown again, not that
        // the screen has yet to load.
        waitFor(screen, "Croissant")
        assertNull("the notice shows once", screen.find("Snow"))
    }

    @Test
    fun theCashbackCardShowsTheBalanceAndWhenItBurnsInTheCitysTimeZone() {
        runBlocking {
            appStorage().setUserId("user-1")
            appStorage().setAuthToken("token-of-user-1")
        }
        val screen = start()
        screen.navController().navigate(R.id.cashbackHistoryFragment)
        // The seed's bonus, given today at 23:00 GMT or the day before, burns 30 days on: the next day in Kyiv.
        val expires = JsonParser.parseString(URL(BuildConfig.API_BASE_URL + "users/user-1/cashback-info").readText())
            .asJsonObject.get("cashbackExpirationTime").asLong
        // The expected date is formatted as dd.MM in the Kyiv zone from the backend's own
        // expiration time, read from its cashback endpoint in epoch seconds.
        waitFor(screen, "Burns on " + DateTimeFormatter.ofPattern("dd.MM").format(Instant.ofEpochSecond(expires).atZone(ZoneId.of("Europe/Kyiv"))))
        assertEquals("50.00", (screen.find("text_cashback_balance") as TextView).text.toString())
        // Seconds become milliseconds before now is subtracted; integer division drops the part
        // day, so 29.6 days left reads as 29.
        val days = (expires * 1000 - System.currentTimeMillis()) / 86_400_000
        assertEquals("Burns after $days days", (screen.find("text_cashback_info") as TextView).text.toString())
    }

    @Test
    fun aMonoCompanyCitysMainScreenShowsItsCompanysTiles() {
        runBlocking {
            appStorage().setCurrentCityId("city-lviv")
            appStorage().setUserAddress("{\"street\":\"Rynok Sq\",\"house\":\"1\",\"cityId\":\"city-lviv\"}")
        }
        val screen = Screen.launch().also { screen = it }
        // Shown as a list, the city's only company opens at once with its menu.
        waitFor(screen, "Pastry")
        // As a list, the menu shows no large item tiles.
        assertNull(screen.find("item_large_name"))
        // The account shows a mono company's categories as tiles: the main screen opens them, as after the map.
        runBlocking { appStorage().setCategoryViewType(MainCompanyFragment.CATEGORIES_TILES) }
        // Navigating again with the single-company flag makes the screen apply the stored tile
        // setting; the category name then appears as a large item tile.
        screen.navController().navigate(R.id.mainCompanyFragment, bundleOf(MainCompanyFragment.IS_MONOCOMPANY to true))
        waitFor(screen, "item_large_name")
        assertNotNull(screen.find("Lviv Bakery"))
        assertEquals("item_large_name", screen.idName(screen.find("Pastry")!!))
        assertEquals(R.id.mainCompanyFragment, screen.destination())
    }
}
