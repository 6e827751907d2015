/*
 * Reports commerce steps to Facebook App Events through one AppEventsLogger made from the given
 * context. Item views, add-to-cart, checkout start, payment-info entry and created orders become
 * Facebook's standard events. The remaining AnalyticEngine methods have empty bodies, so custom
 * AnalyticEvent values, campaign details and user ids send nothing through this engine.
 */
package live.dots.analytic.engines

import android.content.Context
import android.os.Bundle
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import java.math.BigDecimal
import java.util.Currency
import live.dots.analytic.AnalyticEvent
import live.dots.model.cart.CartItem
import live.dots.model.item.Item

class FacebookAnalyticEngine(context: Context) : AnalyticEngine {
    private val facebookAnalytics = AppEventsLogger.newLogger(context)

    override fun logViewItemScreen(item: Item) {
        val bundle = Bundle().apply {
            putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, item.id)
        }
        facebookAnalytics.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, bundle)
    }

    override fun logAddToCart(item: Item, count: Int, currency: String) {
        val bundle = Bundle().apply {
            putString(AppEventsConstants.EVENT_PARAM_CONTENT, item.name)
            putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, item.id)
            putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, item.companyCategoryId)
            putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency)
        }
        // The logged value is the unit price, promotionPrice when set and price otherwise:
        // promotionPrice 90.0 and price 120.0 log 90.0, and count is not sent.
        facebookAnalytics.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, item.promotionPrice ?: item.price, bundle)
    }

    override fun logViewCheckoutScreen() {
        facebookAnalytics.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT)
    }

    override fun logViewPaymentScreen() {
        facebookAnalytics.logEvent(AppEventsConstants.EVENT_NAME_ADDED_PAYMENT_INFO)
    }

    override fun logPurchaseEvent() {
    }

    override fun logEvent(event: AnalyticEvent, bundle: Bundle?) {

    }

    override fun logViewDishesMenuScreen(categoryId: String?) {
    }

    override fun logCampaignDetails(utmSource: String?, utmMedium: String?, utmCampaign: String?) {

    }

    override fun logCreateOrder(orderPrice: Double, currency: String, orderId: String, cartItems: List<CartItem>, paymentType: Int) {
        // Only the total and the currency are sent. Currency.getInstance throws
        // IllegalArgumentException for a code that is not ISO 4217, and BigDecimal.valueOf keeps
        // 19.99 as 19.99.
        facebookAnalytics.logPurchase(BigDecimal.valueOf(orderPrice), Currency.getInstance(currency))
    }

    override fun logUserId(userId: String) {

    }
}
