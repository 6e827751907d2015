/*
 * Computes cart totals for display: regular and promotional sums of dishes and modifiers, plus
 * packaging charges, all from one pass of calculatePrices over the cart items. Promotional prices
 * and per-item package prices come from a PromotionScheduleHelper created fresh on each
 * calculation and given the whole cart and the selected delivery type, so one dish's price can
 * depend on the rest of the cart. The public methods differ only in how they combine the resulting
 * Prices fields and whether the company's payForBox flag adds packaging.
 */
package live.dots.utils.helpers

import live.dots.model.company.Company
import live.dots.ui.common.Prices
import live.dots.ui.models.cart.CartItemModel
import live.dots.utils.helpers.schedulers.PromotionScheduleHelper

class PriceHelper {

    fun getPrices(cartItems: List<CartItemModel>, company: Company, selectedDeliveryType: Int): Pair<Double?, Double> {
        val prices = calculatePrices(cartItems, company, true, selectedDeliveryType)
        // The first element is null when the discounted total equals the regular one, so a second
        // price appears only when a promotion changes it.
        return (if (prices.orderDiscountPrice == prices.orderPrice) null else prices.orderDiscountPrice) to prices.orderPrice
    }

    fun getPricesWithPackage(
            items: List<CartItemModel>,
            company: Company,
            includePackage: Boolean = true,
            deliveryType: Int
    ): Pair<Double?, Double> {
        val prices = calculatePrices(items, company, includePackage, deliveryType)

        var price = when (includePackage) {
            true  -> prices.dishPackagePrice + prices.orderPackagePrice
            false -> 0.0
        }
        // This base package charge joins the regular total whenever payForBox is set, even with
        // includePackage false: then the first element is 0 + discount while the second is base
        // packages + orderPrice.
        val pricePackageCash = when (company.payForBox) {
            true  -> prices.dishesBasePackagePrice + prices.orderPackagePrice
            false -> 0.0
        }

        // Package cost is added to the discounted total only when the company charges for boxes
        // and the caller asked for packaging.
        price = when (company.payForBox && includePackage) {
            true  -> price
            false -> 0.0
        }

        return when (prices.orderDiscountPrice == prices.orderPrice) {
            true  -> null
            false -> price + prices.orderDiscountPrice
        } to pricePackageCash + prices.orderPrice
    }

    fun getPackagePrice(cartItems: List<CartItemModel>, company: Company, selectedDeliveryType: Int): Double {
        val pricesRq = calculatePrices(cartItems, company, true, selectedDeliveryType)

        val price = pricesRq.dishPackagePrice + pricesRq.orderPackagePrice
        // Without payForBox the package cost is reported as 0.0 although it was calculated.
        return when (company.payForBox) {
            true -> price
            false -> 0.0
        }
    }

    private fun calculatePrices(
            cartItems: List<CartItemModel>,
            company: Company,
            fullInfo: Boolean,
            selectedDeliveryType: Int
    ): Prices {
        val promotionScheduleHelper = PromotionScheduleHelper()

        var packageDishesCount = 0
        var dishesPackagesSum = 0.0
        var orderPackagePrice = 0.0
        cartItems.forEach { cartItem ->
            if (cartItem.item.maxCountPositionsInPackage != 0) {
                // Ceiling division: 5 portions with at most 2 per package give 5 / 2 = 2 plus 1
                // for the remainder, so 3 packages.
                val packagesCount = cartItem.count / cartItem.item.maxCountPositionsInPackage + if (cartItem.count % cartItem.item.maxCountPositionsInPackage > 0) 1 else 0
                packageDishesCount += packagesCount
                orderPackagePrice += cartItem.item.packagePrice * packagesCount
                // The whole cart is mapped to its inner cartItem values for this lookup, so
                // package pricing can depend on other items.
                dishesPackagesSum += packagesCount * promotionScheduleHelper.getItemPackagePrice(cartItems.map { it.cartItem }, cartItem.item, selectedDeliveryType)
            }
        }

        // A company limit of 0 means one company package for any cart needing packages, and also
        // avoids dividing by zero below; otherwise 7 packages with 3 per company package cost (2 +
        // 1) × packagePrice.
        val orderPackagePriceSum =
                if (company.maxCountInPackage == 0 && packageDishesCount > 0) company.packagePrice
                else {
                    if (packageDishesCount == 0)  0.0
                    else {
                        val sum = (packageDishesCount / company.maxCountInPackage + if (packageDishesCount % company.maxCountInPackage > 0) 1 else 0) * company.packagePrice
                        // A non-empty cart is charged at least one package
                        if (sum == 0.0 && cartItems.isNotEmpty()) company.packagePrice else sum
                    }
                }

        var destroyedPrice = 0.0
        var lastSum = 0.0
        cartItems.forEach { cartItem ->
            var dishPrice = promotionScheduleHelper.getItemBasePromotionPrice(
                cartItems.map { it.cartItem },
                cartItem.item,
                fullInfo,
                selectedDeliveryType
            )

            // Negative promotional prices are clamped to zero, so a promotion can lower a dish's
            // price but never subtract from the total.
            if (dishPrice < 0.0) {
                dishPrice = 0.0
            }

            if (dishPrice < 0.0) {
                destroyedPrice += cartItem.item.price * cartItem.count
            } else {
                // lastSum collects the promotional price and destroyedPrice the regular price,
                // each multiplied by the item count.
                lastSum += dishPrice * cartItem.count
                destroyedPrice += cartItem.item.price * cartItem.count
            }

            var dishModPrice = 0.0
            // Modifier prices are per single dish: price 1.5 with count 2 adds 3.0, later
            // multiplied by the dish count; null modifiers count as 0.0.
            val countModCartPrice = cartItem.modifiers?.map { it.price * it.count }?.sum() ?: 0.0
            dishModPrice += countModCartPrice
            val dishModPromotionPrice = promotionScheduleHelper.getItemModifiersPromoPrice(cartItems.map { it.cartItem }, cartItem.modifiers ?: emptyList(), cartItem.item, fullInfo, selectedDeliveryType)
            destroyedPrice += dishModPrice * cartItem.count
            lastSum += dishModPromotionPrice * cartItem.count
        }

        // Arguments are positional, so their order must match the Prices constructor.
        return Prices(destroyedPrice, lastSum, dishesPackagesSum, orderPackagePriceSum, orderPackagePrice)
    }
}
