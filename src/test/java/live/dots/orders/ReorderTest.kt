/*
 * Works OrderDetailViewModel directly, made by the app's own view-model factory after sign-in,
 * with no screen. offerRepeat asks the model to repeat an order and waits for its reorderData;
 * makeReorder then checks the cart against it, and clearCartAndAddItem replaces the cart when the
 * user agrees. The results arrive off the test thread, so the test polls the model's state and
 * reads the cart through the app's CartRepository.
 */
package live.dots.orders

import android.os.Looper
import kotlinx.coroutines.runBlocking
import live.dots.App
import live.dots.repository.CartRepository
import live.dots.ui.orders.details.detail.OrderDetailViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Repeating an order when the cart holds another company's items: they go only after the user agrees (the plain repeat: OrderDetailsTest). */
@RunWith(RobolectricTestRunner::class)
class ReorderTest {
    private lateinit var kit: OrdersTestKit
    private lateinit var vm: OrderDetailViewModel

    @Before
    fun setUp() {
        kit = OrdersTestKit()
        kit.signIn()
        vm = kit.component.viewModelFactory().create(OrderDetailViewModel::class.java)
    }

    @After
    fun tearDown() = kit.stop()

    /**
     * With no Screen to settle, this wait idles the main looper every 10 ms for up to five seconds
     * until done holds.
     */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Read through the app's provider each time, so it is the same repository the view model
     * writes to.
     */
    private val cart: CartRepository get() = kit.provided("cartRepositoryProvider")
    private fun cartLines() = runBlocking { cart.cartItems() }.map { it.item.id to it.count }.sortedBy { it.first }

    private fun offerRepeat(orderId: String) = run {
        vm.onReorderButtonClick(orderId)
        until { vm.reorderData.value != null }
        vm.reorderData.value!!
    }

    @Test
    fun anotherCompanysCartIsEmptiedOnlyAfterTheUserAgrees() {
        val data = offerRepeat(kit.placeOrder())
        // A copy of the order's first item under a new id gives a cart line that can't be mistaken
        // for the order's own.
        val sushi = data.companyItems.items.first().copy(id = "it-other")
        runBlocking {
            // Switching the current company away from the order's company is what makes the repeat
            // conflict.
            kit.storage.setCurrentCompanyId("co-sushi")
            cart.addItemToCart(emptyList(), 3, sushi)
        }
        vm.makeReorder(data)
        until { vm.showCompanyConflict.value }
        assertTrue(vm.showCompanyConflict.value)
        // Before the user agrees, the other company's line is still there with its count of 3.
        assertEquals(listOf("it-other" to 3), cartLines())
        vm.clearCartAndAddItem()
        // destinationFlow gets a value once the repeat has finished, after which the cart holds
        // only the order's lines.
        until { vm.destinationFlow.value != null }
        assertEquals(listOf("it-cola" to 1, "it-margherita" to 2), cartLines())
    }
}
