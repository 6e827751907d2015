/*
 * Asks SplashViewModel directly, without a screen, where the start leads. start builds a new view
 * model from the application's factory, calls getSettings with the push, active-orders and link
 * inputs, then waits for destinationFlow to hold a navigation id and its arguments. Storage is set
 * before each call, so the kept address and the first-launch flag pick the branch.
 */
package live.dots.ui.splash

import android.os.Bundle
import androidx.lifecycle.ViewModel
import java.net.URI
import kotlinx.coroutines.runBlocking
import live.dots.BuildConfig
import live.dots.R
import live.dots.backend.BackendServer
import live.dots.di.AppComponent
import live.dots.di.appStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Where the start leads: first run, no address yet, push messages and links. */
@RunWith(RobolectricTestRunner::class)
class StartRulesTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(URI(BuildConfig.API_BASE_URL).port)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Returns the id, which is an action or a destination, and an optional Bundle of arguments.
     */
    private fun start(isFromFcm: Boolean = false, toActiveOrders: Boolean = false, path: String? = null): Pair<Int, Bundle?> {
        val viewModel = viewModel<SplashViewModel>()
        viewModel.getSettings(isFromFcm, toActiveOrders, path, null)
        return awaitValue { viewModel.destinationFlow.value }
    }

    private fun addressKept() = runBlocking {
        appStorage().setIsFirstAppLaunch(false)
        appStorage().setCurrentCityId("city-kyiv")
        appStorage().setUserAddress("{\"street\":\"Khreshchatyk St\",\"house\":\"22\",\"cityId\":\"city-kyiv\"}")
    }

    @Test
    fun theFirstRunLeadsToTheIntroAndKeepsTheAccountsSettings() {
        assertEquals(R.id.splashFragment_toIntroFragment, start().first)
        runBlocking {
            // The start stores what the server sends for the account: the phone mask, the primary
            // colour and an app token.
            assertEquals("+380 (##) ###-##-##", appStorage().getPhoneMask())
            assertEquals("#E53935", appStorage().getPrimaryColor())
            assertTrue(appStorage().getAppToken().isNotEmpty())
        }
    }

    @Test
    fun withoutAnAddressTheStartLeadsToTheMapEvenForAPushMessage() {
        runBlocking { appStorage().setIsFirstAppLaunch(false) }
        // The push flag does not override the missing address.
        assertEquals(R.id.splashFragment_toMapFragment, start(isFromFcm = true).first)
    }

    @Test
    fun withAnAddressTheStartLeadsToTheMainScreenOrWhereThePushOrLinkPoints() {
        addressKept()
        assertEquals(R.id.splashFragment_toMainCompanyFragment, start().first)
        assertEquals(R.id.activeOrdersFragment, start(toActiveOrders = true).first)
        assertEquals(R.id.notificationsFragment, start(isFromFcm = true).first)
        // The link's path is resolved to a company id, passed as "companyId" in the main screen's
        // arguments.
        val (destination, args) = start(path = "kyiv/pizza-roma")
        assertEquals(R.id.splashFragment_toMainCompanyFragment, destination)
        assertEquals("co-pizza", args!!.getString("companyId"))
        // A link into the profile's active orders goes there directly, like toActiveOrders.
        assertEquals(R.id.activeOrdersFragment, start(path = "profile/active-orders").first)
    }

    companion object {
        inline fun <reified T : ViewModel> viewModel(): T =
            AppComponent.of(RuntimeEnvironment.getApplication()).viewModelFactory().create(T::class.java)

        /** Lets the main thread run until the value is there (the server answers on other threads). */
        fun <T> awaitValue(value: () -> T?): T {
            // 200 rounds of 25 ms, about five seconds. The main looper idles before each check so
            // posted results land, and null means not yet.
            repeat(200) {
                ShadowLooper.idleMainLooper()
                value()?.let { return it }
                Thread.sleep(25)
            }
            error("No value")
        }
    }
}
