package live.dots.ui.common

/**
 * A cart's totals: [orderPrice] at full prices, [orderDiscountPrice] after promotions (both with
 * modifiers), the items' packaging after promotions ([dishPackagePrice]) and at full price
 * ([dishesBasePackagePrice]), and the company's own packaging ([orderPackagePrice]).
 */
class Prices(
    val orderPrice: Double,
    val orderDiscountPrice: Double,
    val dishPackagePrice: Double,
    val orderPackagePrice: Double,
    val dishesBasePackagePrice: Double
)
