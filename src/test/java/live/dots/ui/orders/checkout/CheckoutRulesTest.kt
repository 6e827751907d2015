package live.dots.ui.orders.checkout

import android.widget.TextView
import kotlinx.coroutines.runBlocking
import live.dots.di.appStorage
import live.dots.orders.OrdersTestKit
import live.dots.phone.Screen
import live.dots.ui.profile.dismissSheets
import live.dots.ui.splash.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the checkout offers (delivery types and times, tips) and how each choice reaches the prices and the order. */
@RunWith(RobolectricTestRunner::class)
class CheckoutRulesTest {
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

    private fun Screen.text(id: String) = (find(id) as TextView).text.toString()

    @Test
    fun aPickupOrderHasNoDeliveryPriceAndAnOnTimeOrderSendsItsTime() {
        val screen = kit.openCheckout().also { screen = it }
        // The company's delivery types and the account's delivery times, with the server's prices.
        waitFor(screen, "Delivery")
        waitFor(screen, "As soon as possible")
        assertEquals("50 ₴", screen.text("text_price_delivery"))
        assertEquals("305 ₴", screen.text("text_total_price"))
        // The account's taxes are disabled and no tips are chosen: their rows hide, titles and all.
        assertNull(screen.find("text_price_taxes_title"))
        assertNull(screen.find("text_price_tips_title"))
        // A home delivery as soon as possible asks for no room, table, date or time.
        listOf("input_room", "input_table", "text_order_date").forEach { assertNull(it, screen.find(it)) }

        screen.tap("Takeaway")
        waitFor(screen, "255 ₴")
        assertEquals("0 ₴", screen.text("text_price_delivery"))
        assertNull(screen.find("text_delivery_price_title"))
        screen.tap("On time")
        waitFor(screen, "text_order_date")
        screen.tap("Cash")
        screen.tap("btn_cart")
        waitFor(screen, "Active orders")
        val fields = kit.server.lastOrder!!.getAsJsonObject("fields")
        assertEquals(2, fields["deliveryType"].asInt)
        assertEquals("onTime", fields["deliveryTimeType"].asString)
        assertNotEquals(0L, fields["timeForDelivery"].asLong)
    }

    @Test
    fun tipsByPercentAndByAmountReachThePrices() {
        val screen = kit.openCheckout().also { screen = it }
        waitFor(screen, "10%")
        screen.tap("10%")
        val percent = screen.text("text_price_tips")
        screen.tap("Amount  ₴")
        waitFor(screen, "20 ₴")
        screen.tap("20 ₴")
        assertEquals("25.50 ₴", percent)
        assertEquals("20 ₴", screen.text("text_price_tips"))
        assertEquals("325 ₴", screen.text("text_total_price"))
    }
}
