/*
 * Drives the address map from launch against a local server, with the first launch already marked
 * done. Tests move the map object that StandInMap.last refers to, or act on location permission,
 * wait for the address text, then check the camera, markers, stored address and city, or the
 * screen reached on denial.
 */
package live.dots.ui.map

import java.net.URI
import kotlinx.coroutines.runBlocking
import live.dots.BuildConfig
import live.dots.R
import live.dots.backend.BackendServer
import live.dots.di.appStorage
import live.dots.maps.StandInMap
import live.dots.phone.Screen
import live.dots.ui.splash.destination
import live.dots.ui.splash.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapJobTest {
    private lateinit var server: BackendServer
    private val storage get() = appStorage()

    @Before
    fun setUp() {
        server = BackendServer.start(URI(BuildConfig.API_BASE_URL).port)
        runBlocking { storage.setIsFirstAppLaunch(false) }
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun movingTheMapShowsTheAddressThereAndConfirmingKeepsIt() {
        val screen = Screen.launch()
        waitFor(screen, "btn_confirm")
        // Dragging the map to these coordinates makes the screen look up and show the address
        // there.
        StandInMap.last!!.drag(50.4482, 30.5221)
        waitFor(screen, "Khreshchatyk St, 22")
        // The city's companies show on the map as markers, with the city's zone.
        screen.settle()
        // settle lets the companies' markers and the zone be drawn before both lists are checked.
        assertTrue(StandInMap.last!!.polygons.isNotEmpty() && StandInMap.last!!.shownMarkers().isNotEmpty())
        runCatching { screen.tap("btn_confirm") }
        val saved = runBlocking { storage.getUserAddress() }
        assertTrue(saved, saved.contains("Khreshchatyk St"))
        // Confirming also stores the point's city id.
        assertEquals("city-kyiv", runBlocking { storage.getCurrentCityId() })
    }

    @Test
    fun aNewUsersFirstMapAllowedTheLocationOpensAtThePhonesPositionWithItsAddress() {
        val screen = Screen.launch()
        waitFor(screen, "btn_confirm")
        // The phone's position is set before permission is allowed, so the map centres on it; the
        // camera must match within 1e-6 degrees.
        screen.act("location 50.4422 30.5367")
        screen.act("allow")
        waitFor(screen, "Khreshchatyk St, 22") // the nearest place the backend knows
        val camera = StandInMap.last!!.camera.target
        assertEquals(50.4422, camera.latitude, 1e-6)
        assertEquals(30.5367, camera.longitude, 1e-6)
        assertTrue(screen.find("btn_confirm")!!.isEnabled)
    }

    @Test
    fun aNewUsersFirstMapDeniedTheLocationLeadsToTheCityList() {
        val screen = Screen.launch()
        waitFor(screen, "btn_confirm")
        // Denying location leaves the user to pick a city from the list.
        screen.act("deny")
        waitFor(screen, "Lviv")
        assertEquals(R.id.cityListFragment, screen.destination())
    }

    @Test
    fun draggingTheMapFromTheMainScreensAddressChoosesAnotherPoint() {
        runBlocking {
            storage.setCurrentCityId("city-kyiv")
            storage.setUserAddress("{\"street\":\"Khreshchatyk St\",\"house\":\"22\",\"cityId\":\"city-kyiv\"}")
        }
        val screen = Screen.launch()
        waitFor(screen, "Pizza Roma")
        // The address opens the map at the city's centre; a finger drags it north.
        screen.tap("text_title_toolbar")
        waitFor(screen, "Map")
        screen.swipe("down", "Map")
        waitFor(screen, "Obolonskyi Ave, 15")
        screen.tap("btn_confirm")
        assertTrue(runBlocking { storage.getUserAddress() }.contains("Obolonskyi Ave"))
    }
}
