package live.dots.orders

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.runBlocking
import live.dots.R
import live.dots.phone.Screen
import live.dots.repository.CartRepository
import live.dots.ui.orders.details.detail.OrderDetailsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A finished order opened from the history: its details, and its repeat filling the cart. */
@RunWith(RobolectricTestRunner::class)
class OrderDetailsTest {
    private lateinit var kit: OrdersTestKit

    @Before
    fun setUp() {
        kit = OrdersTestKit()
        kit.signIn()
    }

    @After
    fun tearDown() = kit.stop()

    /** An order placed and completed, and the history showing it: the screen and the order's row. */
    private fun openHistory(): Pair<Screen, String> {
        kit.server.setOrderStatus(kit.placeOrder(), 7)
        val row = LocalDate.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) + " - Pizza Roma"
        return kit.open(R.id.ordersHistoryFragment, shows = row) to row
    }

    @Test
    fun aFinishedOrderShowsItsDetailsAndRepeatFillsTheCart() {
        val (screen, row) = openHistory()
        screen.tap(row)
        assertEquals(R.id.orderFragment, kit.nav(screen).currentDestination?.id)
        kit.until(screen) { screen.find("Order #1002") != null }
        assertNotNull(screen.dump(), screen.find("Order #1002"))
        assertNotNull(screen.dump(), screen.find("Pizza Roma"))
        // 2 x Margherita 40 cm: the item's price and its modifier's, each counted once.
        assertNotNull(screen.dump(), screen.find("320 UAH"))
        // Cashback earned, none paid with: the paid line stays hidden.
        assertNotNull(screen.dump(), screen.find("Cashback earned"))
        assertNull(screen.dump(), screen.find("Paid with cashback"))
        screen.tap("Repeat")
        kit.until(screen) { screen.find("OK") != null }
        screen.tap("OK")
        val cart: CartRepository = kit.provided("cartRepositoryProvider")
        kit.until(screen) { runBlocking { cart.cartItems() }.size == 2 }
        assertEquals(listOf("it-cola" to 1, "it-margherita" to 2),
            runBlocking { cart.cartItems() }.map { it.item.id to it.count }.sortedBy { it.first })
        assertEquals("co-pizza", runBlocking { kit.storage.getCurrentCompanyId() })
        kit.until(screen) { kit.nav(screen).currentDestination?.id == R.id.cartFragment }
        assertEquals(R.id.cartFragment, kit.nav(screen).currentDestination?.id)
        // At the order's prices (its check), no discounted price: the items bring only their own promotions, none here.
        kit.until(screen) { (screen.find("text_price") as? TextView)?.text == "375 UAH" }
        assertEquals("375 UAH", (screen.find("text_price") as TextView).text.toString())
        assertNull(screen.dump(), screen.find("text_promo_price"))
    }

    @Test
    fun aTapOnAnOrderedItemOpensItsCard() {
        runBlocking { kit.storage.setCurrentCityId("city-kyiv") } // the order's city: its items can be added again
        val (screen, row) = openHistory()
        screen.tap(row)
        kit.until(screen) { screen.find("Cola") != null }
        screen.tap("Cola")
        kit.until(screen) { screen.find("0.5 l") != null } // the item card shows the measure the row doesn't
        assertNotNull(screen.dump(), screen.find("0.5 l"))
    }

    @Test
    fun anOrderOpenedAgainLeavesNoPageOfTheFirstOpeningBehind() {
        val (screen, row) = openHistory()
        screen.tap(row)
        kit.until(screen) { screen.find("Cashback earned") != null }
        screen.back()
        screen.tap(row)
        kit.until(screen) { screen.find("Cashback earned") != null }
        fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
        assertEquals(1, screen.activity.supportFragmentManager.all().count { it is OrderDetailsFragment })
    }
}
