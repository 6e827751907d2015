package live.dots.ui.cart

import kotlinx.coroutines.runBlocking
import live.dots.R
import live.dots.database.dao.CartItemDao
import live.dots.di.appStorage
import live.dots.orders.OrdersTestKit
import live.dots.phone.Screen
import live.dots.repository.CartRepository
import live.dots.repository.CompaniesRepository
import live.dots.ui.companies.ItemsInteractor
import live.dots.ui.profile.dismissSheets
import live.dots.ui.splash.destination
import live.dots.ui.splash.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The cart of Pizza Roma, opened from the main screen's cart button, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CartJobsTest {
    private lateinit var kit: OrdersTestKit
    private var screen: Screen? = null

    @Before
    fun setUp() {
        kit = OrdersTestKit()
        runBlocking {
            appStorage().setIsFirstAppLaunch(false)
            appStorage().setCurrentCityId("city-kyiv")
            appStorage().setUserAddress("{\"street\":\"Khreshchatyk St\",\"house\":\"22\",\"cityId\":\"city-kyiv\"}")
        }
    }

    @After
    fun tearDown() {
        kit.stop()
        screen.dismissSheets()
    }

    /** Puts items of Pizza Roma in the cart as the item card does, starts the app and taps the cart button. */
    private fun openCart(vararg items: Pair<String, Int>): Screen {
        runBlocking {
            kit.provided<CompaniesRepository>("companiesRepositoryProvider").setCurrentCompanyById("co-pizza")
            val interactor = kit.provided<ItemsInteractor>("itemsInteractorProvider")
            items.forEach { (id, count) ->
                kit.provided<CartRepository>("cartRepositoryProvider").addItemToCart(null, count, interactor.getItem(id, "co-pizza"))
            }
        }
        val screen = Screen.launch().also { this.screen = it }
        waitFor(screen, "btn_cart")
        screen.tap("btn_cart")
        waitFor(screen, "Pizza Roma")
        return screen
    }

    private val cart: CartItemDao get() = kit.provided("cartItemDaoProvider")

    @Test
    fun aCountChangedInTheCartChangesTheTotalAndClearingEmptiesTheCart() {
        val screen = openCart("it-margherita" to 2)
        waitFor(screen, "2 x Margherita")
        // Two Margheritas, each in its box, and the order's box (two items a box).
        assertEquals("255 ₴", (screen.find("text_price") as android.widget.TextView).text.toString())

        screen.tap("add_item")
        waitFor(screen, "3 x Margherita")
        waitFor(screen, "385 ₴")
        waitFor(screen, "Left to free delivery: 115 ₴")
        assertEquals(3, runBlocking { cart.getAll() }.single().count)

        // The recommended Cola, added with its plus button.
        screen.tap("plus_button")
        waitFor(screen, "1 x Cola")
        assertEquals(setOf("it-margherita" to 3, "it-cola" to 1), runBlocking { cart.getAll() }.map { it.item.itemId to it.count }.toSet())

        // The toolbar's delete button, which shows only an icon and reads out its word.
        screen.tap("delete")
        screen.tap("Clear")
        repeat(20) { if (runBlocking { cart.getAll() }.isNotEmpty()) screen.settle() }
        assertEquals(emptyList<Any>(), runBlocking { cart.getAll() })
        assertEquals(R.id.mainCompanyFragment, screen.destination())
    }

    @Test
    fun aLastDeliveryTypeWithoutPackagingLeavesThePackagingOutOfTheTotal() {
        // Delivery type 3 kept from the last checkout, as the checkout stores it.
        runBlocking { appStorage().setDeliveryType(3) }
        val screen = openCart("it-margherita" to 1)
        waitFor(screen, "Packaging")
        assertEquals("0 ₴", (screen.find("text_package_price") as android.widget.TextView).text.toString())
        assertEquals("120 ₴", (screen.find("text_price") as android.widget.TextView).text.toString())
    }

    @Test
    fun aCartBelowTheMinimumShowsWhatIsMissingAndTheCheckoutRefusesIt() {
        val screen = openCart("it-cola" to 1)
        // Pizza Roma's minimum is 100; free delivery from 500.
        waitFor(screen, "Minimum order 100.00 ₴")
        waitFor(screen, "Left to free delivery: 460 ₴")
        screen.tap("btn_cart")
        waitFor(screen, "Order 60.00 ₴ more")
        assertEquals(R.id.cartFragment, screen.destination())
    }

    @Test
    fun aTapOnACartLineOpensItsItemCard() {
        val screen = openCart("it-margherita" to 1)
        waitFor(screen, "1 x Margherita")
        screen.tap("1 x Margherita")
        waitFor(screen, "btn_item_add")
    }

    @Test
    fun theCutleryCountGoesToTheCheckoutAsThePeopleCount() {
        val screen = openCart("it-margherita" to 1)
        // The cutlery row follows the count of items once it changes.
        screen.tap("add_item")
        waitFor(screen, "Cutlery")
        screen.tap("add_item")
        screen.tap("btn_cart")
        waitFor(screen, "Cash")
        assertEquals("3", (screen.find("Number of people") as android.widget.EditText).text.toString())
    }
}
