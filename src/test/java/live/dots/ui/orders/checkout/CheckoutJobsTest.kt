package live.dots.ui.orders.checkout

import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import live.dots.R
import live.dots.di.appStorage
import live.dots.model.profile.Profile
import live.dots.orders.OrdersTestKit
import live.dots.phone.Screen
import live.dots.repository.CartRepository
import live.dots.repository.CompaniesRepository
import live.dots.ui.companies.ItemsInteractor
import live.dots.ui.orders.checkout.helpers.CheckoutInteractor
import live.dots.ui.profile.dismissSheets
import live.dots.ui.splash.destination
import live.dots.ui.splash.navController
import androidx.core.os.bundleOf
import live.dots.ui.splash.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Checking out Pizza Roma's cart from the cart screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CheckoutJobsTest {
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

    @Test
    fun aCashDeliveryOrderReachesTheBackendAndTheCompleteScreenMovesOnToItInTheActiveOrders() {
        val screen = kit.openCheckout().also { screen = it }
        screen.tap("Cash")
        screen.tap("btn_cart")
        // The complete screen's check mark plays, then the active orders show the order.
        waitFor(screen, "Order #${kit.server.lastOrder!!["number"].asString}")

        val fields = kit.server.lastOrder!!.getAsJsonObject("fields")
        assertEquals(0, fields["deliveryType"].asInt)
        assertEquals(1, fields["paymentType"].asInt)
        assertEquals("Khreshchatyk St", fields["addressStreet"].asString)
        assertEquals("Test User", fields["username"].asString)
        assertEquals("asap", fields["deliveryTimeType"].asString)
        assertEquals(listOf("it-margherita" to 2), fields.getAsJsonArray("cartItems").map { it.asJsonObject.let { l -> l["id"].asString to l["count"].asInt } })
        assertEquals(R.id.activeOrdersFragment, screen.destination())
    }

    @Test
    fun anOrderWithTheNameEmptyIsRefusedAndNotSent() {
        val screen = kit.openCheckout().also { screen = it }
        screen.type("Name", "")
        screen.tap("btn_cart")
        waitFor(screen, "Please fill in all required fields")
        assertNull(kit.server.lastRequest("orders"))
        assertEquals(R.id.checkoutFragment, screen.destination())
    }

    @Test
    fun anOnlinePaymentThatTheProviderDeclinesLeavesTheOrderUnpaid() {
        val screen = kit.openCheckout().also { screen = it }
        screen.tap("Card online")
        screen.tap("btn_cart")
        // Without a payment socket the order is placed and paid later, from its pay button.
        waitFor(screen, "Active orders")
        val orderId = kit.server.lastOrder!!["id"].asString
        assertEquals(2, kit.server.lastOrder!!.getAsJsonObject("fields")["paymentType"].asInt)
        val interactor = kit.provided<CheckoutInteractor>("checkoutInteractorProvider")
        val payment = runBlocking { interactor.getOnlinePaymentData(orderId) }.onlinePayment!!

        // The card form, as the order's pay button opens it, paid with a well-formed card.
        screen.navController().navigate(R.id.paymentMethodFragment, bundleOf("payment_data" to payment, "arg_is_from_active_orders" to true))
        waitFor(screen, "300 ₴")
        screen.tap("Card")
        screen.type("input_card_number", "4242424242424242")
        screen.type("input_month", "12")
        screen.type("input_year", "39")
        screen.type("input_cvv", "123")
        screen.tap("btn_cart")
        waitFor(screen, "Payment failed. Please try again.")

        assertEquals(R.id.paymentMethodFragment, screen.destination())
        val after = runBlocking { interactor.getOnlinePaymentData(orderId) }
        assertEquals(1, after.status)
        assertEquals(payment.token, after.onlinePayment?.token)
    }
}

/**
 * The signed-in user (phone confirmed) with two Margheritas of Pizza Roma in the cart, as the item card puts
 * them there; the app started, the cart opened from its button and the checkout from the cart.
 */
internal fun OrdersTestKit.openCheckout(): Screen {
    signIn()
    runBlocking {
        appStorage().setProfile(Gson().toJson(Profile("Test User", "380501234567", true)))
        provided<CompaniesRepository>("companiesRepositoryProvider").setCurrentCompanyById("co-pizza")
        val interactor = provided<ItemsInteractor>("itemsInteractorProvider")
        provided<CartRepository>("cartRepositoryProvider").addItemToCart(null, 2, interactor.getItem("it-margherita", "co-pizza"))
    }
    val screen = Screen.launch()
    waitFor(screen, "btn_cart")
    screen.tap("btn_cart")
    waitFor(screen, "Pizza Roma")
    screen.tap("btn_cart")
    waitFor(screen, "Cash")
    return screen
}
