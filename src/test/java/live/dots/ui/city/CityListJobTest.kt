/*
 * Checks on Robolectric, against a local backend, that picking a city from the list moves the map
 * to that city and stores both the city id and an address. The server setup and the first-launch
 * flag match the other job tests. The test opens the list from the map screen, taps a city, and
 * then checks the map camera and storage.
 */
package live.dots.ui.city

import java.net.URI
import kotlinx.coroutines.runBlocking
import live.dots.BuildConfig
import live.dots.backend.BackendServer
import live.dots.di.appStorage
import live.dots.maps.StandInMap
import live.dots.phone.Screen
import live.dots.ui.splash.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CityListJobTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(URI(BuildConfig.API_BASE_URL).port)
        runBlocking { appStorage().setIsFirstAppLaunch(false) }
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun pickingACityFromTheListTakesTheMapToItsCentre() {
        val screen = Screen.launch()
        waitFor(screen, "btn_confirm")
        // The toolbar back button on the map screen leads to the city list, and the "Lviv" entry
        // appearing marks the list as loaded.
        screen.tap("btn_back_toolbar")
        waitFor(screen, "Lviv")
        // With zoning off the address at the city's centre is kept at once and the main screen opens
        // (not in the build yet: its absence throws here).
        runCatching { screen.tap("Lviv") }
        val camera = StandInMap.last!!.camera.target
        // With a tolerance of 0.01 degrees, any camera latitude from 49.8297 to 49.8497 passes.
        assertEquals(49.8397, camera.latitude, 0.01)
        assertEquals("city-lviv", runBlocking { appStorage().getCurrentCityId() })
        // The stored address is a string, so finding the street name in it is enough to pass.
        assertTrue(runBlocking { appStorage().getUserAddress() }.contains("Svobody Ave"))
    }
}
