/*
 * Works out how far the cart falls short of the company's minimum order amount and publishes a
 * MinOrderAmountHintModel in informer. It clears informer when the company has no minimum-order
 * settings or when the minimum is already reached.
 */
package live.dots.ui.companies.categories

import live.dots.model.company.Company
import live.dots.ui.models.cart.CartItemModel
import live.dots.ui.models.cart.MinOrderAmountHintModel
import live.dots.utils.helpers.PriceHelper

internal suspend fun CategoriesViewModel.getInformer(items: List<CartItemModel>, company: Company) {
    val priceHelper = PriceHelper()

    // The pair's first value is used as the final price and its second as the base price; the
    // final price takes precedence whenever it is nonzero.
    val prices = priceHelper.getPricesWithPackage(
        items = items,
        company = company,
        deliveryType = localStorageService.getSelectedDeliveryType()
    )

    val finalPrice = prices.first
    val price = prices.second

    val currency = currencyHelper.getCurrencyPair()

    if (company.orderMinimumAmountSettings == null) {
        informer.value = null
        return
    }

    if (company.orderMinimumAmountSettings!!.enabled) {
        // Example: with a minimum of 500 and a final price of 320, amount is 180 and the hint
        // shows 320 of 500 with 180 left. With a final price of 0.0, the base price is used
        // instead.
        val amount = if (finalPrice != 0.0) {
            company.orderMinimumAmountSettings!!.amount.minus(finalPrice ?: 0.0)
        } else {
            company.orderMinimumAmountSettings!!.amount.minus(price)
        }
        // A cart at or above the minimum clears the hint rather than showing a zero or negative
        // leftover.
        if (amount <= 0.0) {
            informer.value = null
        } else {
            informer.value = MinOrderAmountHintModel(
                total = company.orderMinimumAmountSettings!!.amount.toDouble(),
                price = if ((finalPrice ?: 0.0) != 0.0) finalPrice ?: 0.0 else price,
                priceLeftover = amount,
                currency = currency
            )
        }
    }
}
