/*
 * Exercises the price and counter custom views directly on the Robolectric application.
 * DotsPriceButton gets a CurrencyHelper whose format is written to test storage first. The tests
 * then read its inner text views by id to check the formatting, the promo price and the
 * strike-through. getPrice is checked for cent dropping. The item and modifier counters are driven
 * through their child views, which are taken in layout order.
 */
package live.dots.ui.common

import android.graphics.Paint
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import live.dots.App
import live.dots.R
import live.dots.testing.TestData
import live.dots.ui.common.custom.DotsCounter
import live.dots.ui.common.custom.DotsModifierCardCounter
import live.dots.ui.common.custom.DotsPriceButton
import live.dots.utils.getPrice
import live.dots.utils.helpers.CurrencyHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class PriceViewsTest {
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * Test storage runs on this scope, and tearDown cancels it so its coroutines end with the
     * test.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    @After
    fun tearDown() = scope.cancel()

    /**
     * The currency format is written with runBlocking before the helper is returned, so the first
     * setPrices call already sees it. The "%s" in the format is replaced by the number.
     */
    private fun currency(format: String) = CurrencyHelper(TestData.localStorage(scope).also {
        runBlocking { it.setCurrency(format) }
    })

    @Test
    fun priceButtonShowsThePriceInTheCitysCurrencyAndStrikesItBesideAPromoPrice() {
        val button = DotsPriceButton(app, null)
        button.currencyHelper = currency("%s грн")
        val price = button.findViewById<TextView>(R.id.text_price)
        val promoPrice = button.findViewById<TextView>(R.id.text_promo_price)

        button.setPrices(null, 12.5)
        // 12.5 keeps two decimals as "12.50", while 12.0 further down loses its cents as "12".
        assertEquals("12.50 грн", price.text.toString())
        assertEquals(View.GONE, promoPrice.visibility)
        assertEquals(0, price.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG)

        // The first argument is the promo price shown beside, and the second is the full price,
        // which gets struck through.
        button.setPrices(10.0, 12.0)
        assertEquals("12 грн", price.text.toString())
        assertEquals("10 грн", promoPrice.text.toString())
        assertEquals(View.VISIBLE, promoPrice.visibility)
        assertTrue(price.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)

        // A call with only a price must undo the strike-through and hide the promo view left by
        // the previous call.
        button.setPrices(7.0)
        assertEquals(0, price.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG)
        assertEquals(View.GONE, promoPrice.visibility)
    }

    @Test
    fun pricesDropZeroCentsAndAPrefixCurrencyGoesFirst() {
        assertEquals("12", getPrice(12.0))
        assertEquals("0.50", getPrice(0.5))
        assertEquals("", getPrice(null))
        val button = DotsPriceButton(app, null)
        // The "$%s" format puts the symbol in front of the number, so 3.0 reads "$3".
        button.currencyHelper = currency("$%s")
        button.setPrices(3.0)
        assertEquals("$3", button.findViewById<TextView>(R.id.text_price).text.toString())
    }

    @Test
    fun itemCounterStaysAtOneOrMoreButItsFieldMayBeCleared() {
        val counter = DotsCounter(app, null)
        val buttons = (0 until counter.childCount).map { counter.getChildAt(it) }
        // The destructuring relies on the children being in the order minus, field, plus.
        val (minus, field, plus) = buttons
        assertEquals(1, counter.getCount())
        minus.performClick()
        // The minus button does not take the count below 1.
        assertEquals(1, counter.getCount())
        plus.performClick()
        plus.performClick()
        // The count flow holds the same number that getCount returns.
        assertEquals(3, counter.count.value)
        (field as EditText).setText("")
        assertTrue(counter.isCountFieldEmpty())
        assertEquals(0, counter.getCount())
        counter.setCount(1)
        assertFalse(counter.isCountFieldEmpty())
        assertEquals(1, counter.count.value)
    }

    @Test
    fun modifierCounterAsksForOneMoreOrOneLessAndShowsByType() {
        val counter = DotsModifierCardCounter(app, null)
        // The destructuring relies on the children being in the order delete, count, add.
        val (delete, count, add) = (0 until counter.childCount).map { counter.getChildAt(it) }
        val asked = mutableListOf<Int>()
        counter.setOnAddButtonClick { asked += it }
        counter.setOnDeleteButtonClick { asked += it }
        counter.setCount(2)
        add.performClick()
        delete.performClick()
        // The callbacks receive the proposed count: from 2, add asks for 3 and delete asks for 1.
        assertEquals(listOf(3, 1), asked)

        // A quantity modifier shows its count only while chosen; a status one never does.
        counter.setupForModifierType(10, true)
        assertEquals(View.VISIBLE, delete.visibility)
        // The count set earlier is still shown after setupForModifierType.
        assertEquals("2", (count as TextView).text.toString())
        counter.setupForModifierType(10, false)
        assertEquals(View.GONE, count.visibility)
        counter.setupForModifierType(0, true)
        assertEquals(View.GONE, delete.visibility)
        assertEquals("\u2713", (add as TextView).text.toString())
    }
}
