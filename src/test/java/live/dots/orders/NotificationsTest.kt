/*
 * Covers the notifications list, the links a notification can carry, and push message handling.
 * The list test places orders on the kit's fake server so there are notifications to page through.
 * follow creates the notifications view model and collects the destination it emits for a link.
 * push feeds a RemoteMessage straight into the messaging service and records which local
 * broadcasts it sends. Notifications that have been shown are read from Robolectric's shadow of
 * the notification manager.
 */
package live.dots.orders

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import live.dots.App
import live.dots.R
import live.dots.data.FcmMessagingService
import live.dots.ui.splash.destination
import live.dots.ui.notifications.NotificationsViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private lateinit var kit: OrdersTestKit

    @Before
    fun setUp() {
        kit = OrdersTestKit()
        kit.signIn()
    }

    @After
    fun tearDown() = kit.stop()

    @Test
    fun theListShowsTheUsersNotificationsAndLoadsTheNextPageAtItsEnd() {
        // Eleven orders give more notifications than the first page of ten holds.
        repeat(11) { kit.placeOrder() }
        val screen = kit.open(R.id.notificationsFragment, shows = "Pizza Roma has received your order")
        val list = screen.find("recyclerview") as RecyclerView
        assertEquals(11, list.adapter!!.itemCount) // a page of ten and the load-more row
        assertTrue(screen.dump().contains("Pizza Roma has received your order"))
        assertFalse(screen.dump().contains("You are not signed in"))
        // Scrolling to the load-more row, letting layout settle, then scrolling a little further
        // asks for the next page.
        list.scrollToPosition(10)
        screen.settle()
        list.scrollBy(0, 10)
        kit.until(screen) { list.adapter!!.itemCount == 12 }
        assertEquals(12, list.adapter!!.itemCount) // both pages, and no load-more row after the last
    }

    /** The screen a notification's link leads to, as the view model hands it on. */
    private fun follow(url: String): Pair<Int, Bundle?>? {
        // Built by the app's own factory, so the view model gets its real dependencies.
        val vm = kit.component.viewModelFactory().create(NotificationsViewModel::class.java)
        var destination: Pair<Int, Bundle?>? = null
        // Collection runs on the main dispatcher, so emissions arrive only when the loop below
        // idles the main looper.
        vm.destinationFlow.onEach { destination = it }.launchIn(CoroutineScope(Dispatchers.Main))
        vm.handleLink(url)
        // Polls for up to five seconds, idling the main looper on each pass, and stops early once
        // either a destination or an external URL appears; a link that goes to the browser sets
        // externalUrl and leaves the destination null.
        val end = System.currentTimeMillis() + 5000
        while (destination == null && vm.externalUrl.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return destination
    }

    @Test
    fun linksLeadToTheirScreensAndUnknownPagesOpenInTheBrowser() {
        val history = follow("profile/history-orders")!!
        assertEquals(R.id.ordersHistoryFragment, history.first)
        assertTrue(history.second!!.getBoolean("isFromDeepLink"))
        assertEquals(R.id.notificationsFragment_toProfileFragment, follow("profile")!!.first)
        // The company link's arguments carry the company's id, co-pizza, not the slug from the
        // link.
        val company = follow("kyiv/pizza-roma")!!
        assertEquals(R.id.notificationsFragment_toMainCompanyFragment, company.first)
        assertEquals("co-pizza", company.second!!.getString("companyId"))
        // An unknown page yields no destination.
        assertEquals(null, follow("nowhere/at-all"))
    }

    private fun push(vararg data: Pair<String, String>): List<String> {
        val received = mutableListOf<String>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { received.add(intent.action!!) }
        }
        val broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
        // One receiver takes both refresh actions and records them in the order they arrive.
        broadcasts.registerReceiver(receiver, IntentFilter("refresh-user-orders").apply { addAction("refresh-notifications") })
        val service = Robolectric.buildService(FcmMessagingService::class.java).create().get()
        // Each pair becomes a string entry in the message's data bundle.
        service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } }))
        // Idling delivers the queued broadcasts before the receiver is removed.
        shadowOf(Looper.getMainLooper()).idle()
        broadcasts.unregisterReceiver(receiver)
        return received
    }

    private val notifications get() = shadowOf(
        RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
    ).allNotifications

    @Test
    fun aPushMessageShowsANotificationThatOpensTheAppOnItsScreenAndRefreshesTheOrders() {
        // With refresh-user-orders as the action, both broadcasts go out, orders first, and a
        // notification is shown whose tap intent targets MainActivity, carrying the message's flag
        // and screen.
        val sent = push(
            "title" to "Order #1002", "message" to "The courier is on the way", "action" to "refresh-user-orders",
            "showMessageNotificationInActiveApp" to "1", "actionData.screen" to "profile-active-orders"
        )
        assertEquals(listOf("refresh-user-orders", "refresh-notifications"), sent)
        val shown = notifications.single()
        assertEquals("Order #1002", shown.extras.getString("android.title"))
        val opens = shadowOf(shown.contentIntent).savedIntent
        assertEquals("live.dots.MainActivity", opens.component!!.className)
        assertEquals("1", opens.getStringExtra("showMessageNotificationInActiveApp"))
        assertEquals("profile-active-orders", opens.getStringExtra("actionData.screen"))
    }

    @Test
    fun aPushMessageDeliveredAsFirebaseDoesPostsItsNotificationWhichOpensTheActiveOrders() {
        kit.placeOrder()
        runBlocking {
            // Presets stored state: past the first launch, with a saved address and current city.
            kit.storage.setIsFirstAppLaunch(false)
            kit.storage.setUserAddress("{\"street\":\"Khreshchatyk St\",\"house\":\"22\",\"cityId\":\"city-kyiv\"}")
            kit.storage.setCurrentCityId("city-kyiv")
        }
        val screen = kit.open(R.id.mainCompanyFragment)
        // screen.push returns the notification it showed as text, joining the title and the
        // message.
        val shown = screen.push("""{"title": "Order #1002", "message": "The courier is on the way", "showMessageNotificationInActiveApp": "1",
            "actionData.screen": "active-orders", "action": "refresh-user-orders"}""")
        assertEquals("Notification: Order #1002: The courier is on the way", shown)
        // Opening the notification gives a new screen, which lands on the active orders list, and
        // the notification is gone afterwards.
        val opened = screen.openNotification()
        kit.until(opened) { opened.find("Order #1002") != null }
        assertEquals(R.id.activeOrdersFragment, opened.destination())
        assertFalse(notifications.any()) // taken away once opened
    }

    @Test
    fun aSilentMessageShowsNothingAndRefreshesOnlyTheNotifications() {
        // With any other action, no notification is posted and only refresh-notifications is
        // broadcast.
        val sent = push("title" to "Hidden", "showMessageNotificationInActiveApp" to "true", "action" to "other")
        assertEquals(listOf("refresh-notifications"), sent)
        assertFalse(notifications.any())
    }
}
