/*
 * Checks when the main screen's view model offers the city's notice and the update popup, each
 * against a local server started per test. Tests write the city and the last-shown times into app
 * storage, create view models one after another and read their live values, and set remote config
 * defaults to make a newer version known; those defaults are cleared after every test.
 */
package live.dots.ui.companies.main

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.net.URI
import kotlinx.coroutines.runBlocking
import live.dots.BuildConfig
import live.dots.backend.BackendServer
import live.dots.di.appStorage
import live.dots.di.cacheCurrentCity
import live.dots.ui.splash.StartRulesTest.Companion.awaitValue
import live.dots.ui.splash.StartRulesTest.Companion.viewModel
import live.dots.utils.DAY_MILLIS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** When the main screen shows the city's notice and offers the update: each at most once a day. */
@RunWith(RobolectricTestRunner::class)
class MainCompanyRulesTest {
    private lateinit var server: BackendServer
    private val storage get() = appStorage()

    @Before
    fun setUp() {
        server = BackendServer.start(URI(BuildConfig.API_BASE_URL).port)
    }

    @After
    fun tearDown() {
        server.stop()
        // Firebase stays started in the process: the tests after this one know no newer version.
        val cleared = FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap<String, Any>())
        // takeIf yields null until the task completes, so the wait lasts until the defaults are
        // actually cleared.
        awaitValue { cleared.takeIf { it.isComplete } }
    }

    /** Lets the view model's first launches run. */
    private fun idle() = repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }

    private fun inCity(cityId: String) = runBlocking {
        storage.setCurrentCityId(cityId)
        // Caches the city only after its id is stored, so the cached city is the one just set.
        cacheCurrentCity()
    }

    @Test
    fun theCitysNoticeShowsOnceADayAndNotForACityWithout() {
        inCity("city-lviv")
        val first = viewModel<MainCompanyViewModel>()
        // The value is a pair: whether to show, and the notice whose message is checked.
        val (shown, notice) = awaitValue { first.shouldShowNoticeMessage.value }
        assertEquals(true, shown)
        assertEquals("Deliveries may take longer today", notice.message)
        // Opened again the same day, the screen stays quiet; a day later it tells again.
        viewModel<MainCompanyViewModel>().also { idle(); assertNull(it.shouldShowNoticeMessage.value) }
        // Moving the last shown time back by a full day makes the next view model show the notice
        // again.
        runBlocking { storage.setLastTimeCityNoticeMessageShown(System.currentTimeMillis() - DAY_MILLIS) }
        val dayLater = viewModel<MainCompanyViewModel>()
        awaitValue { dayLater.shouldShowNoticeMessage.value }

        // Resets the shown time so that Kyiv's null comes from the city having no notice, not from
        // the once-a-day rule.
        runBlocking { storage.setLastTimeCityNoticeMessageShown(0) }
        inCity("city-kyiv")
        viewModel<MainCompanyViewModel>().also { idle(); assertNull(it.shouldShowNoticeMessage.value) }
    }

    @Test
    fun anUpdateIsOfferedOnlyForANewerVersionAndOnceADay() {
        val app = RuntimeEnvironment.getApplication()
        val main = viewModel<MainCompanyViewModel>()
        main.checkUpdateApp(app)
        // idle() runs the main looper twenty times with 10 ms sleeps between, so the null read
        // next reflects a decision rather than work still pending.
        idle()
        assertNull("no newer version is known", main.shouldShowUpdateAppPopup.value)

        // 1000 is set as the latest version code, which the test treats as newer than the running
        // build.
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(MainCompanyViewModel.LATEST_VERSION_CODE to 1000L))
        awaitValue { defaults.takeIf { it.isComplete } }
        main.checkUpdateApp(app)
        assertEquals(true, awaitValue { main.shouldShowUpdateAppPopup.value })
        val again = viewModel<MainCompanyViewModel>()
        again.checkUpdateApp(app)
        idle()
        assertNull("offered once a day", again.shouldShowUpdateAppPopup.value)
    }
}
