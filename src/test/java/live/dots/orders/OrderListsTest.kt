package live.dots.orders

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import live.dots.App
import live.dots.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class OrderListsTest {
    private lateinit var kit: OrdersTestKit

    @Before
    fun setUp() {
        kit = OrdersTestKit()
        kit.signIn()
    }

    @After
    fun tearDown() = kit.stop()

    @Test
    fun aPlacedOrderIsFollowedWithItsStatusAndCanBeCancelledFromThere() {
        kit.placeOrder()
        val screen = kit.open(R.id.activeOrdersFragment)
        val shown = screen.dump()
        assertTrue(shown, shown.contains("Pizza Roma"))
        assertTrue(shown, shown.contains("Order #1002"))
        assertTrue(shown, shown.contains("Awaiting confirmation"))
        screen.tap("Cancel")
        assertEquals(R.id.orderCancelFragment, kit.nav(screen).currentDestination?.id)
    }

    @Test
    fun anOrderOnItsWayShowsTheCourierOnTheMap() {
        kit.server.setOrderStatus(kit.placeOrder(), 5)
        val screen = kit.open(R.id.activeOrdersFragment)
        screen.tap("Courier on map")
        assertEquals(R.id.courierTrackingFragment, kit.nav(screen).currentDestination?.id)
        assertTrue(screen.dump(), screen.dump().contains("The courier arrives in"))
    }

    @Test
    fun onlyAnOrderNotYetAcceptedCanBeCancelledAndOnlyOneOnItsWayTracked() {
        val orderId = kit.placeOrder()
        fun shownAt(status: Int): String {
            kit.server.setOrderStatus(orderId, status)
            val screen = kit.open(R.id.activeOrdersFragment)
            return screen.dump().also { screen.controller.pause().stop().destroy() }
        }
        val awaiting = shownAt(2)
        assertTrue(awaiting, awaiting.contains("\"Cancel\""))
        assertFalse(awaiting, awaiting.contains("Courier on map"))
        val cooking = shownAt(3)
        assertFalse(cooking, cooking.contains("\"Cancel\""))
        assertFalse(cooking, cooking.contains("Courier on map"))
        val onTheWay = shownAt(5)
        assertFalse(onTheWay, onTheWay.contains("\"Cancel\""))
        assertTrue(onTheWay, onTheWay.contains("Courier on map"))
    }

    @Test
    fun theHistoryShowsFinishedOrdersAPageAtATime() {
        repeat(21) { kit.server.setOrderStatus(kit.placeOrder(), 7) }
        val screen = kit.open(R.id.ordersHistoryFragment)
        val list = screen.find("recyclerview") as RecyclerView
        assertEquals(20, list.adapter!!.itemCount)
        assertTrue(screen.dump().contains("Pizza Roma"))
        list.scrollToPosition(19)
        screen.settle()
        list.scrollBy(0, 10)
        screen.settle()
        assertEquals(22, list.adapter!!.itemCount) // the seeded order and the 21 placed ones
    }

    @Test
    fun cashbackShowsTheBalanceTheReferralInformerAndTheTransactions() {
        val screen = kit.open(R.id.cashbackHistoryFragment)
        val shown = screen.dump()
        assertTrue(shown, shown.contains("Available from 10 UAH"))
        assertTrue(shown, shown.contains("Invite friends"))
        assertTrue(shown, shown.contains("+50.00"))
        // The informer's button answers the touch itself, not a click.
        screen.find("details_button")!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        screen.settle()
        assertEquals(R.id.referralProgramFragment, kit.nav(screen).currentDestination?.id)
    }
}
