/*
 * Drives the app on Robolectric against a local backend server to check the manual address form
 * that opens from the map screen. Before each test the server is started, and storage is marked as
 * not a first launch. Each test then uses the shared helper to drag the map and open the form. It
 * types into fields by label, taps confirm, and judges the result by the address JSON read back
 * from storage.
 */
package live.dots.ui.address

import android.widget.TextView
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
class ManualAddressJobTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        // The port is taken from the configured API base URL, so the app's requests land on this
        // server.
        server = BackendServer.start(URI(BuildConfig.API_BASE_URL).port)
        // This is stored before any test calls Screen.launch, so the app starts with the flag
        // already false.
        runBlocking { appStorage().setIsFirstAppLaunch(false) }
    }

    @After
    fun tearDown() {
        // Stopping the server frees the port for the next test, which starts a new one on the same
        // port.
        server.stop()
    }

    /** The map dragged to Khreshchatyk St, 22, and its address opened in the form. */
    private fun openTheFormAtKhreshchatyk(): Screen {
        val screen = Screen.launch()
        waitFor(screen, "btn_confirm")
        // The drag moves the last created map's camera, and the test then waits for the toolbar to
        // show the address for that point.
        StandInMap.last!!.drag(50.4482, 30.5221)
        waitFor(screen, "Khreshchatyk St, 22")
        // Tapping the toolbar title opens the form, and the "Flat" label showing marks it as
        // ready.
        screen.tap("text_title_toolbar")
        waitFor(screen, "Flat")
        return screen
    }

    @Test
    fun correctingTheAddressByHandRefusesAnEmptyStreetThenKeepsTheAddress() {
        val screen = openTheFormAtKhreshchatyk()
        // A blank street while flat and floor are filled makes the confirm below a refusal, so the
        // destination must still be the edit form.
        screen.type("Street", "")
        screen.type("Flat number", "5")
        screen.type("Floor", "2")
        screen.tap("btn_confirm")
        assertEquals(R.id.manualAddressEditFragment, screen.destination())
        // The flat "5" typed before the refusal is not typed again, so finding "flat":"5" in the
        // saved JSON shows that those entries outlived the refused confirm.
        screen.tap("Close")
        screen.type("Street", "Volodymyrska St")
        screen.type("House number", "40")
        // Any exception from this tap is swallowed, and the outcome is judged only by what storage
        // holds afterwards.
        runCatching { screen.tap("btn_confirm") }
        val saved = runBlocking { appStorage().getUserAddress() }
        assertTrue(saved, saved.contains("Volodymyrska St") && saved.contains("\"flat\":\"5\""))
    }

    @Test
    fun clearingTheFormAfterChoosingAHouseSavesAFlatAgain() {
        val screen = openTheFormAtKhreshchatyk()
        screen.tap("House")
        // The text colour of "House" right after choosing it is taken as the chosen colour that
        // "Flat" must show once the form is cleared.
        val chosen = (screen.find("House") as TextView).currentTextColor
        screen.tap("delete")
        // The flat is chosen again, as its fields show.
        assertEquals(chosen, (screen.find("Flat") as TextView).currentTextColor)
        screen.type("Street", "Volodymyrska St")
        screen.type("House number", "40")
        screen.type("Flat number", "5")
        screen.type("Floor", "2")
        runCatching { screen.tap("btn_confirm") }
        val saved = runBlocking { appStorage().getUserAddress() }
        // The test name takes a saved "type":0 as a flat.
        assertTrue(saved, saved.contains("Volodymyrska St") && saved.contains("\"type\":0"))
    }
}
