/*
 * Checks the rules behind signing in, under Robolectric with a BackendServer on the API port: how
 * the phone field formats and rejects numbers, how long a new code must wait, and which consents a
 * GDPR mode demands. Two tests go through the screens. The timer test talks to AuthBottomViewModel
 * instances made by the application's view model factory, and uses the main looper's clock to pass
 * time. until drives that looper while waiting, since the server's answers arrive on other
 * threads.
 */
package live.dots.ui.profile

import android.widget.CheckBox
import java.net.URI
import java.time.Duration
import kotlinx.coroutines.runBlocking
import live.dots.BuildConfig
import live.dots.R
import live.dots.backend.BackendServer
import live.dots.di.AppComponent
import live.dots.di.appStorage
import live.dots.phone.Screen
import live.dots.ui.profile.auth.AuthBottomViewModel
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The rules sign-in rests on: the phone's mask and digits, the code's resend timer, the consents. */
@RunWith(RobolectricTestRunner::class)
class ProfileRulesTest {
    private lateinit var server: BackendServer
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

    private fun open(destination: Int): Screen {
        val screen = Screen.launch().also { this.screen = it }
        waitFor(screen, "btn_confirm")
        screen.navController().navigate(destination)
        screen.settle()
        return screen
    }

    /**
     * Each call builds a new view model, which is how the test stands in for reopening the sheet.
     */
    private fun authViewModel() = AppComponent.of(RuntimeEnvironment.getApplication()).viewModelFactory()
        .create(AuthBottomViewModel::class.java)

    /**
     * Up to 200 rounds of idling the main looper and sleeping 20 ms, about four seconds, then one
     * last assertion. Rounds left after the condition holds do nothing.
     */
    private fun until(condition: () -> Boolean) {
        repeat(200) { if (!condition()) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }
        assertTrue(condition())
    }

    @Test
    fun thePhoneTakesTheSettingsMaskAndFewerDigitsThanItAsksForAreRefused() {
        val screen = open(R.id.profileFragment)
        screen.type("Name", "Anna")
        screen.type("Phone number", "38050123")
        // The mask formats the eight typed digits as "+380 (50) 123".
        assertNotNull(screen.find("+380 (50) 123"))
        screen.tap("Save")
        assertNotNull(screen.find("Please fill in all required fields"))
        // The short number is refused before any code is sent to it.
        assertNull(server.smsCode("38050123"))

        screen.tap("Close")
        screen.type("Phone number", phone)
        assertNotNull(screen.find("+380 (50) 123-45-67"))
        screen.tap("Save")
        // A new number is confirmed by a code sent to it.
        assertNotNull(server.smsCode(phone))
    }

    @Test
    fun aNewCodeMayBeAskedForOnlyAfterAMinuteAndASentCodeIsStillAwaitedOnReopening() {
        // The start keeps the account's settings the sheet reads.
        waitFor(Screen.launch().also { this.screen = it }, "btn_confirm")
        val viewModel = authViewModel()
        // A fresh view model starts with no status and reaches the phone step asynchronously.
        until { viewModel.status.value == AuthBottomViewModel.STATUS_ENTER_PHONE }
        viewModel.verifyPhoneNumber(phone, "+380 (50) 123-45-67")
        until { viewModel.status.value == AuthBottomViewModel.STATUS_CONFIRM_PHONE }
        assertEquals("We sent a code by SMS to +$phone", viewModel.verificationTypeDescription.value)

        // idleFor moves the paused main looper's clock forward and runs what falls due. At 59
        // seconds no retry is offered yet.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(59))
        assertNull(viewModel.retryStatus.value)
        // Reopened within the minute, the sheet still waits for the code sent to that phone.
        val reopened = authViewModel()
        // The new instance sees the pending confirmation, so that state lives outside any single
        // view model.
        until { reopened.status.value != null }
        assertEquals(AuthBottomViewModel.STATUS_CONFIRM_PHONE, reopened.status.value)
        assertEquals("+380 (50) 123-45-67", reopened.maskedPhoneNumber.value)
        // 59 plus 2 is 61 seconds, past the minute, so the first view model now offers a retry.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(2))
        assertEquals(true, viewModel.retryStatus.value)

        // Resetting clears the kept confirmation, so a third view model starts at the phone step.
        reopened.resetToEnterPhone()
        until { reopened.status.value == AuthBottomViewModel.STATUS_ENTER_PHONE }
        val again = authViewModel()
        until { again.status.value != null }
        assertEquals(AuthBottomViewModel.STATUS_ENTER_PHONE, again.status.value)
    }

    @Test
    fun inTheThirdGdprModeTheCodeIsConfirmedOnlyWithBothDataConsents() {
        val screen = open(R.id.addressListFragment)
        // Set once the start has finished, before the sign-in sheet opens.
        runBlocking { storage.setGdprMode(2) }
        screen.tap("Sign in")
        screen.type("Phone number", phone)
        screen.tap("Confirm")
        screen.type("input_code", server.smsCode(phone)!!)
        val confirm = screen.find("btn_confirm")!!
        // Confirming stays disabled until both data consents are ticked, and this mode shows no
        // terms checkbox.
        assertFalse(confirm.isEnabled)
        assertNull(screen.find("I accept the terms of use"))
        screen.tap("I agree to the processing of my personal data")
        assertFalse(confirm.isEnabled)
        screen.tap("I agree to share my data with partners")
        assertTrue(confirm.isEnabled)
        // Marketing stays optional.
        assertFalse((screen.find("I agree to receive offers and news") as CheckBox).isChecked)
        screen.tap("Confirm")
        until { runBlocking { storage.isUserLoggedIn() } }
        // The consent reaches the backend in the confirm request's JSON body.
        assertEquals(true, server.lastRequest("app/auth/phone/confirm")!!.body!!.asJsonObject["thirdPartyDataUsageConsent"].asBoolean)
    }
}
