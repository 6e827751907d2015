/*
 * Fans each analytics call out to every engine in the list, in list order, so callers log once and
 * reach all backends. It implements AnalyticEngine itself, so it can stand wherever a single
 * engine is expected; with an empty list every call does nothing.
 */
package live.dots.analytic

import android.os.Bundle
import live.dots.analytic.engines.AnalyticEngine
import live.dots.model.cart.CartItem
import live.dots.model.item.Item

class AnalyticManager(private val engines: List<AnalyticEngine>) : AnalyticEngine {
    override fun logViewItemScreen(item: Item) {
        // forEach stops at the first exception, so an engine that throws keeps the engines after
        // it from receiving the call.
        engines.forEach { engine -> engine.logViewItemScreen(item) }
    }

    override fun logAddToCart(item: Item, count: Int, currency: String) {
        engines.forEach { engine -> engine.logAddToCart(item, count, currency) }
    }

    override fun logViewCheckoutScreen() {
        engines.forEach { engine -> engine.logViewCheckoutScreen() }
    }

    override fun logViewPaymentScreen() {
        engines.forEach { engine -> engine.logViewPaymentScreen() }
    }

    override fun logPurchaseEvent() {
        engines.forEach { engine -> engine.logPurchaseEvent() }
    }

    override fun logEvent(event: AnalyticEvent, bundle: Bundle?) {
        engines.forEach { engine -> engine.logEvent(event, bundle) }
    }

    override fun logViewDishesMenuScreen(categoryId: String?) {
        // A null categoryId is dropped here before any engine sees it, although the interface
        // accepts null.
        if (categoryId == null) return

        engines.forEach { engine -> engine.logViewDishesMenuScreen(categoryId) }
    }

    override fun logCampaignDetails(utmSource: String?, utmMedium: String?, utmCampaign: String?) {
        engines.forEach { engine -> engine.logCampaignDetails(utmSource, utmMedium, utmCampaign) }
    }

    override fun logCreateOrder(orderPrice: Double, currency: String, orderId: String, cartItems: List<CartItem>, paymentType: Int) {
        engines.forEach { engine -> engine.logCreateOrder(orderPrice, currency, orderId, cartItems, paymentType) }
    }

    override fun logUserId(userId: String) {
        engines.forEach { engine -> engine.logUserId(userId) }
    }
}
