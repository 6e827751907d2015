/*
 * Checks PriceHelper's cart totals: modifiers, percent promotions alone and combined, and
 * packaging charged per item and per company box. Companies are built positionally, and only the
 * packaging fields vary between them. Cart rows wrap a test item with an optional modifier.
 * getPrices and getPricesWithPackage return a pair of a discounted total, which is null when there
 * is no discount, and a full total.
 */
package live.dots.ui.common

import live.dots.model.cart.CartItem
import live.dots.model.company.Company
import live.dots.model.item.Item
import live.dots.testing.TestData
import live.dots.ui.models.cart.CartItemModel
import live.dots.utils.helpers.PriceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PriceHelperTest {

    /**
     * Only payForBox, the box price (15 by default) and the items per box (2 by default) vary, and
     * every other constructor argument is fixed.
     */
    private fun company(payForBox: Boolean, packagePrice: Double = 15.0, maxCountInPackage: Int = 2) = Company(
        "c1", null, null, null, null, "Pizzeria", null, "pizzeria", 0.0, 0, false, 1, null, null, null, null,
        emptyList(), emptyList(), null, null, emptyList(), null, null, emptyList(), payForBox, packagePrice,
        maxCountInPackage, null, null
    )

    /**
     * The row's own count is passed through, and withModifier attaches a single modifier, "m1".
     */
    private fun row(item: Item, count: Int, withModifier: Boolean = false) =
        CartItemModel(CartItem(item.id, if (withModifier) listOf(TestData.modifier("m1")) else emptyList(), count, item))

    @Test
    fun totalsCountModifiersAndGiveADiscountedPriceOnlyWhenItDiffers() {
        val plain = listOf(row(TestData.item("a", 100.0), 2, withModifier = true))
        val (discounted, full) = PriceHelper().getPrices(plain, company(false), -1)
        assertNull(discounted)
        // Two units of 100 plus a modifier give 220, so the modifier adds 10 per unit. No
        // promotion means the discounted total is null.
        assertEquals(220.0, full, 0.001)

        val promoted = TestData.item("b", 100.0, promotions = listOf(TestData.promotion(10f, "percent")))
        val (promoPrice, fullPrice) = PriceHelper().getPrices(listOf(row(promoted, 2)), company(false), -1)
        assertEquals(200.0, fullPrice, 0.001)
        // A 10 percent promotion on 2 × 100 gives 180 against a full 200.
        assertEquals(180.0, promoPrice!!, 0.001)
    }

    @Test
    fun twoCombinablePercentPromotionsChargeTheModifierOnce() {
        val promotions = listOf(10f, 20f).map { TestData.promotion(it, "percent").copy(combinableWithOtherDiscounts = true) }
        val item = TestData.item("c", 100.0, promotions = promotions)
        val (promoPrice, fullPrice) = PriceHelper().getPrices(listOf(row(item, 1, withModifier = true)), company(false), -1)
        assertEquals(110.0, fullPrice, 0.001)
        // The two percentages compound on the base price and the modifier is added once at full
        // price: 100 × 0.9 × 0.8 + 10 = 82, against a full 100 + 10 = 110.
        assertEquals(82.0, promoPrice!!, 0.001)
    }

    @Test
    fun packagingIsChargedPerItemAndPerCompanyBoxOnlyWhenTheCompanyChargesForIt() {
        // Three items, one per package at 5 each; the company packs two per box at 15 a box.
        val items = listOf(row(TestData.item("a", 100.0).copy(packagePrice = 5.0, maxCountPositionsInPackage = 1), 3))
        // Three items at one per package cost 3 × 5 = 15, and two per box makes ceil(3/2) = 2
        // boxes at 15, which is 30, for 45 in all. When the company does not charge, even the item
        // packaging comes to 0.
        assertEquals(45.0, PriceHelper().getPackagePrice(items, company(true), -1), 0.001)
        assertEquals(0.0, PriceHelper().getPackagePrice(items, company(false), -1), 0.001)

        val (noDiscount, withPackaging) = PriceHelper().getPricesWithPackage(items, company(true), true, -1)
        assertNull(noDiscount)
        // 3 × 100 plus 45 of packaging gives 345, and the null first value shows there is no
        // discount.
        assertEquals(345.0, withPackaging, 0.001)
        assertEquals(300.0, PriceHelper().getPricesWithPackage(items, company(false), true, -1).second, 0.001)
    }
}
