/*
 * Keeps a checkout's price figures in one mutable data class: price and total, each with its base
 * value, plus cashback, promo, tax and tip amounts.
 */
package live.dots.model.checkout

/**
 * Taxes, tips, delivery-type discounts and payment commission are nullable, so readers must handle
 * their absence.
 */
data class CheckoutPrices(
        var price: Double,
        var basePrice: Double,
        var deliveryPrice: Double,
        var totalPrice: Double,
        var baseTotalPrice: Double,
        var paidByCashbackAmount: Double,
        var totalTaxesAmount: Double?,
        var tipsAmount: Double?,
        var totalPromoDiscountsAmount: Double,
        var isPromocodeApplied: Boolean,
        var popups: List<CheckoutPopupData>,
        var deliveryTypeDiscounts: Map<String, Int>?,
        var paymentCommission: PaymentCommission?
)
