/*
 * Holds one order's price breakdown as Double amounts; the class itself computes nothing, so any
 * relation between the amounts is set by whoever fills it.
 */
package live.dots.dto.order

/**
 * Taxes, tips and base price are nullable, so readers must handle them being absent.
 */
data class OrderDetailPricesDataDto(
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
)
