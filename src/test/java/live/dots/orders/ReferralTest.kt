/*
 * Checks the referral program under Robolectric: reaching it from the card on the cashback
 * history, and showing the user's code with its uses and sharing it. setUp starts the backend and
 * signs in the seeded user through OrdersTestKit, whose code, TEST50, and counts come from the
 * backend.
 */
package live.dots.orders

import android.content.Intent
import live.dots.App
import live.dots.R
import live.dots.ui.splash.destination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ReferralTest {
    private lateinit var kit: OrdersTestKit

    @Before
    fun setUp() {
        kit = OrdersTestKit()
        kit.signIn()
    }

    @After
    fun tearDown() = kit.stop()

    @Test
    fun theCashbackScreensReferralCardOpensTheProgramAtATouch() {
        val screen = kit.open(R.id.cashbackHistoryFragment, shows = "Details")
        // The card's button listens to touches, not clicks.
        screen.tap("Details")
        // destination reads the current destination from the screen's navigation.
        assertEquals(R.id.referralProgramFragment, screen.destination())
    }

    @Test
    fun theUsersCodeIsShownWithItsUsesAndShared() {
        // Opened straight by its destination; open waits for the code line, which loads from the
        // backend.
        val screen = kit.open(R.id.referralProgramFragment, shows = "Your code TEST50")
        val shown = screen.dump()
        assertTrue(shown, shown.contains("Your code TEST50"))
        assertTrue(shown, shown.contains("Used 1 of 5"))
        assertTrue(shown, shown.contains("1/5"))
        screen.find("share_button")!!.performClick()
        // The share button starts a chooser, so the send intent is read from its EXTRA_INTENT;
        // only the start of the text is checked, where the code comes first.
        val chooser = shadowOf(screen.activity).nextStartedActivity
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("TEST50"))
    }
}
