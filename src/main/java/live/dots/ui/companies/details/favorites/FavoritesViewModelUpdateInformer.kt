/*
 * Recomputes the minimum-order hint for the favorites screen from the cart items, the company
 * settings and the selected delivery type. It reads prices from PriceHelper and currency from
 * currencyHelper, then writes the hint or null into informer. When settings exist but are
 * disabled, informer is left unchanged.
 */
package live.dots.ui.companies.details.favorites

import live.dots.model.company.Company
import live.dots.ui.models.cart.CartItemModel
import live.dots.ui.models.cart.MinOrderAmountHintModel
import live.dots.utils.helpers.PriceHelper

suspend fun FavoritesViewModel.updateInformer(items: List<CartItemModel>, company: Company) {
    val helper = PriceHelper()
    val deliveryType = localStorageService.getSelectedDeliveryType()
    val (deliveryAmount, dishesAmount) = helper.getPricesWithPackage(items, company, deliveryType = deliveryType)
    val currencyPair = currencyHelper.getCurrencyPair()
    if (company.orderMinimumAmountSettings == null) {
        informer.value = null
    } else {
        company.orderMinimumAmountSettings?.let {
            if (it.enabled) {
                // The shortfall is measured against the delivery total when it is non-zero,
                // otherwise against dishes alone. For example, an amount of 500 with a delivery
                // total of 0.0 and dishes of 320 gives a diff of 180.
                val diff = if (deliveryAmount != 0.0) it.amount - (deliveryAmount ?: 0.0) else (it.amount - dishesAmount)
                // A reached or exceeded minimum clears the hint.
                if (diff <= 0) {
                    informer.value = null
                } else informer.value = MinOrderAmountHintModel(
                    it.amount.toDouble(),
                    if ((deliveryAmount ?: 0.0) != 0.0) (deliveryAmount ?: 0.0) else dishesAmount,
                    diff,
                    currencyPair
                )
            }
        }
    }
}
