package live.dots.orders

import androidx.core.os.bundleOf
import kotlinx.coroutines.runBlocking
import live.dots.App
import live.dots.R
import live.dots.repository.CartRepository
import live.dots.ui.orders.details.OrderFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A finished order opened from the history: its details, and its repeat filling the cart. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class OrderDetailsTest {
    private lateinit var kit: OrdersTestKit

    @Before
    fun setUp() {
        kit = OrdersTestKit()
        kit.signIn()
        // The details read a remote-config flag, which needs the default Firebase app that the
        // phone's Firebase provider starts from the project's settings.
    }

    @After
    fun tearDown() = kit.stop()

    @Test
    fun aFinishedOrderShowsItsDetailsAndRepeatFillsTheCart() {
        val screen = kit.open(R.id.orderFragment, bundleOf(OrderFragment.ARG_ORDER_ID to "order-1"))
        assertNotNull(screen.dump(), screen.find("Order #1001"))
        assertNotNull(screen.dump(), screen.find("Pizza Roma"))
        screen.tap("Repeat")
        screen.tap("OK")
        val cart: CartRepository = kit.provided("cartRepositoryProvider")
        assertEquals(listOf("it-cola" to 1, "it-margherita" to 2),
            runBlocking { cart.cartItems() }.map { it.item.id to it.count }.sortedBy { it.first })
    }
}
