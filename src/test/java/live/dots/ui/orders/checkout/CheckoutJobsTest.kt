package live.dots.ui.orders.checkout

import android.widget.TextView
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
        waitFor(screen, "Active orders")
        waitFor(screen, "Order #${kit.server.lastOrder!!["number"].asString}")

        val fields = kit.server.lastOrder!!.getAsJsonObject("fields")
        assertEquals(0, fields["deliveryType"].asInt)
        assertEquals(1, fields["paymentType"].asInt)
        assertEquals("Khreshchatyk St", fields["addressStreet"].asString)
        assertEquals("Test User", fields["username"].asString)
        assertEquals("asap", fields["deliveryTimeType"].asString)
        assertEquals(listOf("it-margherita" to 2), fields.getAsJsonArray("cartItems").map { it.asJsonObject.let { l -> l["id"].asString to l["count"].asInt } })
        assertEquals(R.id.activeOrdersFragment, screen.destination())
        screen.back()
        assertEquals(R.id.mainCompanyFragment, screen.destination())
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
        // The order's payment data comes on its channel (the account's Pusher, stored at the start): the card form.
        waitFor(screen, "rbt_cart")
        assertEquals(R.id.paymentMethodFragment, screen.destination())
        val orderId = kit.server.lastOrder!!["id"].asString
        assertEquals(2, kit.server.lastOrder!!.getAsJsonObject("fields")["paymentType"].asInt)
        val interactor = kit.provided<CheckoutInteractor>("checkoutInteractorProvider")
        val payment = runBlocking { interactor.getOnlinePaymentData(orderId) }.onlinePayment!!

        // Paid with a well-formed card (no Google Pay on this phone: the card is the one choice).
        screen.tap("Card")
        waitFor(screen, "305 ₴")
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

        // Paid later: the active orders, and back from them the main screen, not the payment again.
        screen.tap("Close")
        screen.back()
        screen.tap("Pay later")
        assertEquals(R.id.activeOrdersFragment, screen.destination())
        screen.back()
        assertEquals(R.id.mainCompanyFragment, screen.destination())
    }

    @Test
    fun theCheckoutPricesTheCartAsTheCartDoesAndItsLinesAddUpToTheTotal() {
        val screen = kit.openCheckout("md-large").also { screen = it }
        // Two 40 cm Margheritas (2 x 160), their boxes and the order's box (2 x 5 + 5), as the cart counts them.
        waitFor(screen, "335 ₴")
        assertEquals("335 ₴", (screen.find("text_check") as TextView).text.toString())
        assertEquals("50 ₴", (screen.find("text_price_delivery") as TextView).text.toString())
        assertEquals("385 ₴", (screen.find("text_total_price") as TextView).text.toString())
    }

    @Test
    fun theCheckoutShowsTheAccountsSectionsInItsOrderWithItsInformerAndItsDeliveryTimeChecked() {
        val screen = kit.openCheckout().also { screen = it }
        // The account's checkout appearance, kept at the start, orders the sections, each with its title and fields.
        waitFor(screen, "The courier calls you on arrival")
        val titles = listOf("text_user_data", "text_delivery_type", "text_time_delivery", "text_payment_method", "text_tips",
            "text_promo_code", "text_cashback_title", "text_payment")
        assertEquals(titles, screen.views().mapNotNull { screen.idName(it) }.filter { it in titles })
        // As soon as possible: the server's time for this delivery.
        waitFor(screen, "Delivery in about 50 min")
    }

    @Test
    fun aTipKeptFromTheLastCheckoutIsPricedAgainWhenTheAddressHasNoFloor() {
        // As the checkout keeps its state on leaving: a 50 ₴ tip, and no floor given.
        runBlocking { appStorage().setCheckoutObject("{\"tipType\":\"amount\",\"selectedTipValue\":50}") }
        val screen = kit.openCheckout().also { screen = it }
        waitFor(screen, "text_price_tips")
        assertEquals("50 ₴", (screen.find("text_price_tips") as TextView).text.toString())
    }

    @Test
    fun anAppliedPromoCodeTakesThePlaceOfItsFieldUntilItIsCancelled() {
        val screen = kit.openCheckout().also { screen = it }
        assertNull(screen.find("Promo code applied"))
        screen.type("Promo code", "WELCOME")
        screen.tap("text_promocode_apply")
        waitFor(screen, "Promo code applied")
        assertNull(screen.find("input_promo_code"))
        screen.tap("text_promocode_cancel")
        waitFor(screen, "input_promo_code")
        assertNull(screen.find("Promo code applied"))
    }

    @Test
    fun aWrongPromoCodeIsRefusedWithItsMessage() {
        val screen = kit.openCheckout().also { screen = it }
        screen.type("Promo code", "WRONG")
        // Each Apply is answered, not only the first.
        repeat(2) {
            screen.tap("text_promocode_apply")
            waitFor(screen, "The promo code is not valid")
            screen.tap("Close")
            assertNull(screen.find("The promo code is not valid"))
        }
    }
}

/**
 * The signed-in user (phone confirmed) with two Margheritas of Pizza Roma (with the modifiers named) in the cart,
 * as the item card puts them there; the app started, the cart opened from its button and the checkout from the cart.
 */
internal fun OrdersTestKit.openCheckout(vararg modifierIds: String): Screen {
    signIn()
    runBlocking {
        appStorage().setProfile(Gson().toJson(Profile("Test User", "380501234567", true)))
        provided<CompaniesRepository>("companiesRepositoryProvider").setCurrentCompanyById("co-pizza")
        val interactor = provided<ItemsInteractor>("itemsInteractorProvider")
        val item = interactor.getItem("it-margherita", "co-pizza")
        val modifiers = item.modifiersGroups.flatMap { it.modifiers }.filter { it.id in modifierIds }.onEach { it.count = 1 }
        provided<CartRepository>("cartRepositoryProvider").addItemToCart(modifiers, 2, item)
    }
    val screen = Screen.launch()
    waitFor(screen, "btn_cart")
    screen.tap("btn_cart")
    waitFor(screen, "Pizza Roma")
    screen.tap("btn_cart")
    waitFor(screen, "Cash")
    return screen
}
