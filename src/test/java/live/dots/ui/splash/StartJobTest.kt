/*
 * Launches the app from nothing against a BackendServer on the API port, in two ways. A first
 * start with empty storage must show the intro with the server's texts and lead to the map. A
 * start from a web link, with a city and address already kept, must open the linked company.
 */
package live.dots.ui.splash

import androidx.recyclerview.widget.RecyclerView
import java.net.URI
import kotlinx.coroutines.runBlocking
import live.dots.BuildConfig
import live.dots.R
import live.dots.backend.BackendServer
import live.dots.di.appStorage
import live.dots.phone.Screen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartJobTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(URI(BuildConfig.API_BASE_URL).port)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun firstStartShowsTheIntroWithTheServersTextsThenTheMap() {
        val screen = Screen.launch()
        waitFor(screen, "Food from your city")
        // The last page holds the continue button.
        screen.activity.findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(2)
        screen.settle()
        assertNotNull(screen.find("Cashback"))
        screen.tap("btn_continue")
        assertEquals(R.id.mapFragment, screen.destination())
    }

    @Test
    fun aLinkToTheAccountsSiteOpensThePageItNames() {
        // With the first launch off and an address kept, the link's company opens instead of the
        // intro or the map.
        runBlocking {
            appStorage().setIsFirstAppLaunch(false)
            appStorage().setCurrentCityId("city-kyiv")
            appStorage().setUserAddress("{\"street\":\"Khreshchatyk St\",\"house\":\"22\",\"cityId\":\"city-kyiv\"}")
        }
        val screen = Screen.launch(Screen.linkIntent("https://localhost/kyiv/sushi-wave"))
        waitFor(screen, "Philadelphia roll")
        assertEquals(R.id.companyDetailsFragment, screen.destination())
    }
}
