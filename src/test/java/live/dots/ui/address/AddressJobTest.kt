/*
 * Drives the app from its start to the saved-address list and through the edit form, checking the
 * requests the backend receives. setUp starts the backend and stores a signed-in user in Kyiv past
 * the first launch, with a profile, so the launch shows a screen with btn_confirm. The screen is
 * kept in a field so tearDown can close any sheet still open.
 */
package live.dots.ui.address

import com.google.gson.Gson
import java.net.URI
import kotlinx.coroutines.runBlocking
import live.dots.BuildConfig
import live.dots.R
import live.dots.backend.BackendServer
import live.dots.di.appStorage
import live.dots.model.profile.Profile
import live.dots.phone.Screen
import live.dots.ui.profile.dismissSheets
import live.dots.ui.splash.navController
import live.dots.ui.splash.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The signed-in user's saved addresses: listed, edited and deleted, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class AddressJobTest {
    private lateinit var server: BackendServer
    /**
     * Null until the test launches the screen; tearDown passes it on as it is.
     */
    private var screen: Screen? = null
    private val storage get() = appStorage()

    @Before
    fun setUp() {
        server = BackendServer.start(URI(BuildConfig.API_BASE_URL).port)
        runBlocking {
            storage.setIsFirstAppLaunch(false)
            storage.setCurrentCityId("city-kyiv")
            storage.setAuthToken("token")
            storage.setUserId("user-1")
            storage.setProfile(Gson().toJson(Profile("Test User", "380501234567", true)))
        }
    }

    @After
    fun tearDown() {
        server.stop()
        screen.dismissSheets()
    }

    @Test
    fun editingAnAddressRefusesAnEmptyStreetThenSavesAndDeletingRemovesIt() {
        val screen = Screen.launch().also { this.screen = it }
        // The start screen is awaited before navigating, so the navigation graph is in place.
        waitFor(screen, "btn_confirm")
        screen.navController().navigate(R.id.addressListFragment)
        waitFor(screen, "text_item_list")
        screen.tap("text_item_list")
        waitFor(screen, "Khreshchatyk St")
        // A house has no flat or floor: its type hides both fields.
        screen.tap("House")
        assertNull(screen.find("Floor"))

        // With the street cleared, Save is refused in the app: an error shows and no request for
        // the address reaches the server.
        screen.type("Street", "")
        screen.tap("Save address")
        assertNotNull(screen.find("Please fill in all required fields"))
        assertNull(server.lastRequest("user-addresses/ua-1"))
        // Closes the error before the street is typed again.
        screen.tap("Close")

        screen.type("Street", "Volodymyrska St")
        screen.tap("Save address")
        // The second save reaches the server as a PATCH on the address's path, with the new street
        // in its body, and returns to the list.
        assertEquals("PATCH", server.lastRequest("user-addresses/ua-1")?.method)
        assertEquals("Volodymyrska St", server.lastRequest("user-addresses/ua-1")!!.body!!.asJsonObject["street"].asString)
        assertEquals(R.id.addressListFragment, screen.navController().currentDestination?.id)

        screen.tap("text_item_list")
        waitFor(screen, "Volodymyrska St")
        // The toolbar's delete button shows only an icon, and reads out its word.
        screen.tap("delete")
        screen.tap("Delete")
        assertEquals("DELETE", server.lastRequest("user-addresses/ua-1")?.method)
        // After the DELETE the list shows its empty state.
        waitFor(screen, "You have no saved addresses yet")
    }
}
