/*
 * Immutable, Serializable breakdown of an order's price parts; taxes, tips and base price are
 * nullable, so each may be absent while the others stay non-null.
 */
package live.dots.model.order

import java.io.Serializable

data class OrderDetailPricesData(
        val itemsPrice: Double,
        val packagePrice: Double,
        val deliveryPrice: Double,
        val paidByCashbackAmount: Double,
        val receivingCashbackAmount: Double,
        val checkPrice: Double,
        val fullPrice: Double,
        val promoCodeDiscountAmount: Double,
        val totalTaxesAmount: Double?,
        val tipsAmount: Double?,
        val basePrice: Double?
) : Serializable
