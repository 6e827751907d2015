/*
 * Contract that every analytics backend implements and that AnalyticManager fans out. Each method
 * reports one kind of event, and an implementation may send nothing for methods its backend does
 * not use.
 */
package live.dots.analytic.engines

import android.os.Bundle
import live.dots.analytic.AnalyticEvent
import live.dots.model.cart.CartItem
import live.dots.model.item.Item

interface AnalyticEngine {
    fun logViewItemScreen(item: Item)
    fun logAddToCart(item: Item, count: Int, currency: String)
    fun logViewCheckoutScreen()
    fun logViewPaymentScreen()
    fun logPurchaseEvent()
    /**
     * bundle defaults to null, so callers may log an event with no parameters.
     */
    fun logEvent(event: AnalyticEvent, bundle: Bundle? = null)
    fun logViewDishesMenuScreen(categoryId: String?)
    fun logCampaignDetails(utmSource: String?, utmMedium: String?, utmCampaign: String?)
    fun logCreateOrder(orderPrice: Double, currency: String, orderId: String, cartItems: List<CartItem>, paymentType: Int)
    fun logUserId(userId: String)
}
