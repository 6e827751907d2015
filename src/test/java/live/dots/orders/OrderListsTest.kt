/*
 * Drives the app under Robolectric through the order lists: the active orders with the buttons
 * each status allows, the history of finished orders with its paging, and the cashback history
 * with its sheets. Each test gets a fresh OrdersTestKit in setUp, which starts the backend and
 * signs in the seeded user, and tearDown stops that backend. Orders are placed through the API and
 * their status is moved on the server before a screen is opened, so the list draws them as the
 * test wants. Most assertions pass the screen's dump as their message, so a failure prints what
 * was drawn.
 */
package live.dots.orders

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.MotionEvent
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import androidx.recyclerview.widget.RecyclerView
import live.dots.App
import live.dots.R
import live.dots.ui.profile.dismissSheets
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class OrderListsTest {
    private lateinit var kit: OrdersTestKit

    @Before
    fun setUp() {
        // A new kit means a new BackendServer on the port of BuildConfig.API_BASE_URL; the
        // previous test's tearDown has stopped its own.
        kit = OrdersTestKit()
        kit.signIn()
    }

    @After
    fun tearDown() = kit.stop()

    @Test
    fun aPlacedOrderIsFollowedWithItsStatusAndCanBeCancelledFromThere() {
        kit.placeOrder()
        // open polls for up to ten seconds until the order's row is drawn, so the dump below is
        // taken from the loaded list and not from an empty one.
        val screen = kit.open(R.id.activeOrdersFragment, shows = "Order #1002")
        val shown = screen.dump()
        assertTrue(shown, shown.contains("Pizza Roma"))
        assertTrue(shown, shown.contains("Order #1002"))
        assertTrue(shown, shown.contains("Awaiting confirmation"))
        screen.tap("Support") // the account's chat bots (SettingsJobTest)
        assertEquals(R.id.messengersFragment, kit.nav(screen).currentDestination?.id)
        // Back returns to the active list, so Cancel is tapped on the same order's row.
        screen.back()
        screen.tap("Cancel")
        assertEquals(R.id.orderCancelFragment, kit.nav(screen).currentDestination?.id)
    }

    @Test
    fun anOrderOnItsWayShowsTheCourierOnTheMap() {
        // The status is moved on the server before the list opens, so the row is drawn with the
        // courier button already present.
        kit.server.setOrderStatus(kit.placeOrder(), 5)
        val screen = kit.open(R.id.activeOrdersFragment, shows = "Order #1002")
        screen.tap("Courier on map")
        assertEquals(R.id.courierTrackingFragment, kit.nav(screen).currentDestination?.id)
        // The tracking screen fills in its arrival text after it opens, so the test polls for it
        // before asserting.
        kit.until(screen) { screen.find("The courier arrives in") != null }
        assertTrue(screen.dump(), screen.dump().contains("The courier arrives in"))
    }

    @Test
    fun anUnpaidOnlineOrderIsPaidFromTheList() {
        // With paymentType 2 instead of the kit's default 1, the row offers Pay online, and open
        // waits for that button.
        kit.placeOrder(paymentType = 2)
        val screen = kit.open(R.id.activeOrdersFragment, shows = "Pay online")
        screen.tap("Pay online")
        assertEquals(R.id.paymentMethodFragment, kit.nav(screen).currentDestination?.id)
        // Waiting for the card radio marks the payment screen as loaded, so the two null checks
        // below can't pass merely because nothing has been drawn yet.
        kit.until(screen) { screen.find("rbt_cart") != null }
        // The payment SDK's stand-in supports no Google Pay: its radio and button don't show.
        assertNull(screen.dump(), screen.find("rbt_google_pay"))
        assertNull(screen.dump(), screen.find("btn_google_pay"))
    }

    @Test
    fun aTakeawayOrderLeadsTheRouteToTheCompanyInAMapsApp() {
        kit.placeOrder(deliveryType = 2)
        val maps = ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
        // Registers a maps package, its activity and an ACTION_VIEW filter for https in
        // Robolectric's package manager, so the app's route intent resolves to it and the test can
        // tap a choice labelled Maps.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            installPackage(PackageInfo().apply { packageName = maps.packageName; applicationInfo = ApplicationInfo().apply { packageName = maps.packageName; name = "Maps" } })
            addOrUpdateActivity(ActivityInfo().apply { packageName = maps.packageName; name = maps.className; nonLocalizedLabel = "Maps" })
            addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("https") })
        }
        val screen = kit.open(R.id.activeOrdersFragment, shows = "Directions")
        screen.tap("Directions")
        screen.tap("Maps")
        // nextStartedActivity takes the intent the app started; only the URL's prefix up to the
        // destination's whole degrees is checked.
        val route = shadowOf(screen.activity).nextStartedActivity
        assertEquals(maps, route.component)
        assertTrue(route.dataString, route.dataString!!.startsWith("https://www.google.com/maps/dir/?api=1&destination=50."))
    }

    @Test
    fun onlyAnOrderNotYetAcceptedCanBeCancelledOnlyOneOnItsWayTrackedAndOnlyADeliveredOneRated() {
        val orderId = kit.placeOrder()
        // Each call moves the order to a status, opens a new activity on the list, takes its dump
        // and destroys the activity, so every status is drawn by a fresh screen and not by one
        // still holding the previous status.
        fun shownAt(status: Int): String {
            kit.server.setOrderStatus(orderId, status)
            val screen = kit.open(R.id.activeOrdersFragment, shows = "Order #1002")
            return screen.dump().also { screen.controller.pause().stop().destroy() }
        }
        val awaiting = shownAt(2)
        // The quoted text matches only an element whose whole text is Cancel, not longer texts
        // that contain the word.
        assertTrue(awaiting, awaiting.contains("\"Cancel\""))
        assertFalse(awaiting, awaiting.contains("Courier on map"))
        assertFalse(awaiting, awaiting.contains("#btn_save")) // no review block with its stars and Send
        assertFalse(awaiting, awaiting.contains("#text_order_status")) // the status it last drew is kept, not shown
        val cooking = shownAt(3)
        assertFalse(cooking, cooking.contains("\"Cancel\""))
        assertFalse(cooking, cooking.contains("Courier on map"))
        val onTheWay = shownAt(5)
        assertFalse(onTheWay, onTheWay.contains("\"Cancel\""))
        assertTrue(onTheWay, onTheWay.contains("Courier on map"))
        assertFalse(onTheWay, onTheWay.contains("Leave a review"))
        val delivered = shownAt(6)
        assertFalse(delivered, delivered.contains("\"Cancel\""))
        assertFalse(delivered, delivered.contains("Courier on map"))
        assertTrue(delivered, delivered.contains("Leave a review"))
        assertTrue(delivered, delivered.contains("#btn_save \"Send\""))
    }

    @Test
    fun emptyActiveOrdersLeadToTheArchiveAndNoOtherEmptyScreenOffersThatButton() {
        // No order is placed in this test, so the active list shows its empty state with the
        // button to the archive.
        val screen = kit.open(R.id.activeOrdersFragment, shows = "You have no active orders yet")
        screen.tap("Archived orders")
        assertEquals(R.id.ordersHistoryFragment, kit.nav(screen).currentDestination?.id)
        // Signed out, off the main thread that the screen runs on: no notifications.
        val signedOut = CoroutineScope(Dispatchers.IO).launch { kit.storage.setUserId("") }
        // Polling with settle lets the screen keep running while the sign-out is written, so the
        // notifications screen opens signed out.
        kit.until(screen) { signedOut.isCompleted }
        kit.nav(screen).navigate(R.id.notificationsFragment)
        kit.until(screen) { screen.find("Nothing here yet") != null }
        assertNotNull(screen.dump(), screen.find("Nothing here yet"))
        // The empty notifications screen must not carry the archive button that the empty active
        // list has.
        assertNull(screen.dump(), screen.find("btn_to_orders_history"))
    }

    @Test
    fun theHistoryShowsFinishedOrdersAPageAtATime() {
        // Twenty-one finished orders plus the seeded one give 22 rows, more than the first page
        // holds.
        repeat(21) { kit.server.setOrderStatus(kit.placeOrder(), 7) }
        val screen = kit.open(R.id.ordersHistoryFragment, shows = "Pizza Roma")
        val list = screen.find("recyclerview") as RecyclerView
        assertTrue(screen.dump().contains("Pizza Roma"))
        // Scrolling to row 19, letting the layout settle, then nudging by 10 pixels takes the list
        // to its end, which makes it load the next page; until waits for the count to reach 22.
        list.scrollToPosition(19)
        screen.settle()
        list.scrollBy(0, 10)
        kit.until(screen) { list.adapter!!.itemCount == 22 }
        assertEquals(22, list.adapter!!.itemCount) // the seeded order and the 21 placed ones
    }

    @Test
    fun cashbackShowsTheBalanceTheReferralInformerAndTheTransactions() {
        // open waits for the seeded transaction's amount, so the balance, the informer and the
        // entries are all loaded before the dump.
        val screen = kit.open(R.id.cashbackHistoryFragment, shows = "+50.00")
        val shown = screen.dump()
        assertTrue(shown, shown.contains("Available from 10 UAH"))
        assertTrue(shown, shown.contains("Invite friends"))
        assertTrue(shown, shown.contains("+50.00"))
        assertTrue(shown, shown.contains(" - Welcome bonus\"")) // the entry's note
        // The informer's button answers the touch itself, not a click.
        screen.find("details_button")!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // Only a down event is sent; settle lets the navigation it starts run before the
        // destination is checked.
        screen.settle()
        assertEquals(R.id.referralProgramFragment, kit.nav(screen).currentDestination?.id)
    }

    @Test
    fun aNewUsersCashbackShowsItsEmptyBalanceWithNothingToBurn() {
        // The server accepts 1111 as the next code, so the test registers a new phone and stores
        // that account's id and token in place of the seeded user's.
        kit.server.nextSmsCode = "1111"
        runBlocking {
            kit.api.verifyPhoneNumber(mapOf("phone" to "380671112233"))
            val auth = kit.api.confirmPhoneNumber(mapOf("phone" to "380671112233", "code" to "1111"))
            kit.storage.setUserId(auth.userId)
            kit.storage.setAuthToken(auth.authToken)
        }
        val screen = kit.open(R.id.cashbackHistoryFragment, shows = "Available from 10 UAH")
        val shown = screen.dump()
        // The quoted 0.00 matches the balance text exactly; with no cashback there is nothing that
        // burns, so no Burns line.
        assertTrue(shown, shown.contains("\"0.00\""))
        assertFalse(shown, shown.contains("Burns"))
    }

    @Test
    fun cashbacksBalanceInfoAndAGuestsSignInOpenTheirSheets() {
        val screen = kit.open(R.id.cashbackHistoryFragment, shows = "+50.00")
        (screen.find("text_cashback_balance")!!.parent as View).findViewById<View>(R.id.container).performClick()
        kit.until(screen) { screen.find("5% of every order comes back as cashback") != null }
        // The info sheet is closed before navigating again.
        screen.dismissSheets()
        // An empty auth token makes the reopened cashback screen treat the user as a guest and
        // offer Sign in.
        runBlocking { kit.storage.setAuthToken("") }
        kit.nav(screen).navigate(R.id.cashbackHistoryFragment)
        kit.until(screen) { screen.find("Sign in") != null }
        screen.tap("Sign in")
        kit.until(screen) { screen.find("Phone number") != null }
        assertNotNull(screen.find("Phone number"))
        screen.dismissSheets()
    }
}
