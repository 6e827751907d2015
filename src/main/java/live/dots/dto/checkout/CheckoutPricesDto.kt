/*
 * Carries checkout price figures, promo and cashback amounts, and popups as one mutable data
 * record.
 */
package live.dots.dto.checkout

/**
 * Only the last four properties accept null; the rest are required constructor arguments.
 */
data class CheckoutPricesDto(
    var price: Double,
    var basePrice: Double,
    var deliveryPrice: Double,
    var totalPrice: Double,
    var baseTotalPrice: Double,
    var paidByCashbackAmount: Double,
    var totalPromoDiscountsAmount: Double,
    var promoCodeApplied: Boolean,
    var popups: List<CheckoutPopupDataDto>,
    var totalTaxesAmount: Double?,
    var tipsAmount: Double?,
    var deliveryTypeDiscounts: Map<String, Int>?,
    var paymentCommission: PaymentCommisionDto?
)
