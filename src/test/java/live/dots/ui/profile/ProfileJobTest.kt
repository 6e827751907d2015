/*
 * Drives the whole app under Robolectric against a BackendServer started on the port of
 * API_BASE_URL, so the app's requests reach it and each test can read back what was sent through
 * lastRequest and smsCode. Each test launches the app, waits for the start screen's btn_confirm,
 * then navigates straight to the destination under test. signedIn first writes a token, a user id
 * and a profile to storage, so those screens open for a known user. tearDown stops the server and
 * closes any sheet left showing.
 */
package live.dots.ui.profile

import com.google.gson.Gson
import java.net.URI
import kotlinx.coroutines.runBlocking
import live.dots.BuildConfig
import live.dots.R
import live.dots.backend.BackendServer
import live.dots.di.appStorage
import live.dots.model.profile.Profile
import live.dots.phone.Screen
import live.dots.ui.splash.navController
import live.dots.ui.splash.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-in by phone and SMS code, the profile, signing out and deleting the account, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobTest {
    private lateinit var server: BackendServer
    /**
     * Null until a test launches the app, so tearDown copes with a test that failed before that.
     */
    private var screen: Screen? = null
    private val storage get() = appStorage()
    private val phone = "380501234567"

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
    }

    /** Starts the app, waits for its first screen, then opens [destination] as the drawer would. */
    private fun open(destination: Int): Screen {
        val screen = Screen.launch().also { this.screen = it }
        waitFor(screen, "btn_confirm")
        screen.navController().navigate(destination)
        screen.settle()
        return screen
    }

    private fun signedIn() = runBlocking {
        storage.setAuthToken("token")
        storage.setUserId("user-1")
        storage.setProfile(Gson().toJson(Profile("Test User", phone, true)))
    }

    @Test
    fun signInByPhoneAsksTheBackendForACodeAndRefusesAWrongOne() {
        val screen = open(R.id.addressListFragment)
        screen.tap("Sign in")
        // Too few digits: the button is disabled and a tap on it asks for nothing.
        screen.type("Phone number", "50123")
        screen.tap("Confirm")
        // Nothing reached the verify endpoint, so no code was requested for the short number.
        assertNull(server.lastRequest("app/auth/phone/verify"))
        screen.type("Phone number", phone)
        screen.tap("Confirm")
        val code = server.smsCode(phone)
        assertNotNull("no SMS was sent", code)

        // Types a code that surely differs from the sent one: "1111" if the server sent "0000",
        // "0000" otherwise.
        screen.type("input_code", if (code == "0000") "1111" else "0000")
        screen.tap("Confirm")
        waitFor(screen, "Wrong code")
        assertFalse(runBlocking { storage.isUserLoggedIn() })
        screen.tap("Close")

        // The assertNotNull above stops the test when no code was sent, so code is set here.
        screen.type("input_code", code!!)
        screen.tap("Confirm")
        waitFor(screen, "You have signed in")
        assertTrue(runBlocking { storage.isUserLoggedIn() })
        assertEquals("user-1", runBlocking { storage.getUserId() })
        // Signed in, the address list loads the user's saved address.
        waitFor(screen, "text_item_list")
    }

    @Test
    fun profileShowsTheUserAndAnEditReachesTheBackend() {
        signedIn()
        val screen = open(R.id.profileFragment)
        waitFor(screen, "Test User")
        screen.type("Name", "Anna")
        screen.tap("Save")
        // The path carries the id that signedIn stored, and the request's JSON body must hold the
        // new name.
        val request = server.lastRequest("users/user-1/profile")
        assertNotNull(request)
        assertEquals("Anna", request!!.body!!.asJsonObject["name"].asString)
        assertNotNull(screen.find("Hooray!"))
    }

    @Test
    fun signingOutFromTheProfileForgetsTheUser() {
        signedIn()
        val screen = open(R.id.profileFragment)
        waitFor(screen, "Test User")
        // The toolbar's sign-out button shows only its image, and reads out its word.
        screen.tap("logout")
        screen.tap("Confirm")
        assertFalse(runBlocking { storage.isUserLoggedIn() })
        assertNotNull(server.lastRequest("app/auth/logout"))
    }

    @Test
    fun deletingTheAccountRemovesItAndSignsOut() {
        signedIn()
        val screen = open(R.id.settingsFragment)
        screen.tap("Manage account")
        screen.tap("Delete account")
        screen.tap("Confirm")
        // The ?. makes a missing request fail the assertion as null rather than throw.
        assertEquals("DELETE", server.lastRequest("users/user-1")?.method)
        assertFalse(runBlocking { storage.isUserLoggedIn() })
        // Once signed out, the screen no longer shows the deletion option.
        assertNull(screen.find("Delete account"))
    }
}
