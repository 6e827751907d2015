/*
 * Runs the settings, about, messengers and support screens from a real app start against a
 * BackendServer on the API port. open waits for the start screen, caches the current city, then
 * navigates to the screen under test. Links and dial actions are checked through Robolectric's
 * record of started activities rather than by opening them. tearDown both closes leftover sheets
 * and puts the process-wide night mode back, so no later test inherits a theme.
 */
package live.dots.ui.settings

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import java.net.URI
import kotlinx.coroutines.runBlocking
import live.dots.BuildConfig
import live.dots.R
import live.dots.backend.BackendServer
import live.dots.di.cacheCurrentCity
import live.dots.di.appStorage
import live.dots.phone.Screen
import live.dots.ui.companies.list.CompanyListFragment
import live.dots.ui.companies.main.MainCompanyFragment
import live.dots.ui.profile.dismissSheets
import live.dots.ui.splash.navController
import live.dots.ui.splash.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Settings (language, theme), about, messengers and support, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest {
    private lateinit var server: BackendServer
    private var screen: Screen? = null
    private val storage get() = appStorage()

    @Before
    fun setUp() {
        server = BackendServer.start(URI(BuildConfig.API_BASE_URL).port)
        runBlocking {
            storage.setIsFirstAppLaunch(false)
            storage.setCurrentCityId("city-kyiv")
        }
    }

    @After
    fun tearDown() {
        server.stop()
        screen.dismissSheets()
        // setDefaultNightMode is global to the process, and the theme test sets MODE_NIGHT_NO.
        // Without this reset, later tests would start in that mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    private fun open(destination: Int): Screen {
        val screen = Screen.launch().also { this.screen = it }
        waitFor(screen, "btn_confirm")
        // The current city as the main screen keeps it.
        cacheCurrentCity()
        screen.navController().navigate(destination)
        screen.settle()
        return screen
    }

    /**
     * Takes the oldest activity start Robolectric recorded and removes it, so each call matches
     * the next tap that launched something. It returns null when none was recorded.
     */
    private fun Screen.nextIntent(): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun choosingAnotherLanguageTellsTheBackendKeepsItAndShowsItsTextsUntilEnglishIsChosenAgain() {
        val screen = open(R.id.settingsFragment)
        // The language row shows the current language's name, English at first.
        waitFor(screen, "English")
        screen.tap("English")
        // A finger turns the wheel up to the next language, then chooses it.
        screen.swipe("up", "picker")
        screen.tap("btn_confirm")
        waitFor(screen, "Налаштування")
        assertNotNull(screen.find("Мова"))
        // The backend is told through a path carrying the app token, with the language code in the
        // JSON body.
        assertEquals("uk", server.lastRequest("app-tokens/${runBlocking { storage.getAppToken() }}/lang")!!.body!!.asJsonObject["lang"].asString)
        assertEquals("uk", runBlocking { storage.getCurrentLangCode() })
        // The main screen's cashback card asks a guest to sign in in Ukrainian too.
        screen.navController().navigate(R.id.mainCompanyFragment)
        waitFor(screen, "loginButton")
        assertEquals("Увійти", (screen.find("loginButton") as TextView).text.toString())
        screen.navController().navigate(R.id.settingsFragment)
        waitFor(screen, "Українська")
        // The language's picker, opened anew, speaks Ukrainian too; the wheel turns back to English.
        screen.tap("Українська")
        // The picker's own button text is checked in Ukrainian before the wheel is turned back
        // down.
        waitFor(screen, "Вибрати")
        screen.swipe("down", "picker")
        screen.tap("btn_confirm")
        waitFor(screen, "Settings")
        assertNotNull(screen.find("Language"))
        // The Ukrainian label is gone once English is back.
        assertNull(screen.find("Мова"))
    }

    @Test
    fun choosingTheLightThemeKeepsItAndTurnsTheNightModeOff() {
        val screen = open(R.id.settingsFragment)
        // The system's theme is chosen until the user picks one.
        assertTrue((screen.find("System") as android.widget.RadioButton).isChecked)
        screen.tap("Light")
        screen.settle()
        // The stored theme is a string, and the test only requires it to contain "LightMode".
        assertTrue(runBlocking { storage.getAppThemeMode() }.contains("LightMode"))
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun aThemeChangeKeepsOneCompanyListAndTheMapUnderTheMainScreen() {
        // The main screen over the map, as after a new user's first address.
        val screen = open(R.id.mainCompanyFragment)
        // Twice, as Dark then Light does (here alone: the night mode recreates every activity still held).
        repeat(2) {
            // Recreates the activity the way a theme change does. single() fails if the main
            // screen is missing or doubled, and the count catches a second company list.
            screen.activity.recreate()
            screen.settle()
            val main = screen.activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
                .childFragmentManager.fragments.filterIsInstance<MainCompanyFragment>().single()
            assertEquals(1, main.childFragmentManager.fragments.count { it is CompanyListFragment })
        }
    }

    @Test
    fun aboutShowsTheCitysPagesOpensTheRulesAndDialsSupport() {
        val screen = open(R.id.aboutFragment)
        waitFor(screen, "+380441234567")
        screen.tap("Instagram")
        // Each tap's intent is read straight after it, so the order of checks follows the order of
        // taps.
        assertEquals("https://instagram.example/dots.kyiv", screen.nextIntent().dataString)
        screen.tap("Terms of use")
        assertEquals("https://rules.example/en", screen.nextIntent().dataString)
        screen.tap("+380441234567")
        screen.nextIntent().let {
            // The phone number opens the dialer with a tel: URI rather than placing a call.
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals("tel:+380441234567", it.dataString)
        }
    }

    @Test
    fun messengersOfferTheChatsTheSettingsNameAndSupportDials() {
        val screen = open(R.id.messengersFragment)
        // Viber is not offered here, while Telegram opens its chat link.
        assertNull(screen.find("Viber"))
        screen.tap("Telegram")
        assertEquals("https://t.me/dots_support", screen.nextIntent().dataString)

        screen.navController().navigate(R.id.supportFragment)
        waitFor(screen, "+380441234567")
        screen.tap("+380441234567")
        assertEquals("tel:+380441234567", screen.nextIntent().dataString)
    }
}
