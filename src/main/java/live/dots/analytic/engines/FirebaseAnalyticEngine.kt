/*
 * Reports app events to Firebase Analytics by turning each AnalyticEngine call into a Bundle of
 * parameters and one logEvent call. Item, cart, checkout and order methods use Firebase's
 * predefined event and parameter names, and logEvent sends AnalyticEvent.eventName as a custom
 * event. logUserId sets the user id that Firebase attaches to later events.
 */
package live.dots.analytic.engines

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import live.dots.analytic.AnalyticEvent
import live.dots.model.cart.CartItem
import live.dots.model.item.Item

class FirebaseAnalyticEngine(context: Context) : AnalyticEngine {
    /**
     * getInstance returns the shared per-process FirebaseAnalytics, so engines built from any
     * context log to the same instance.
     */
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    override fun logViewItemScreen(item: Item) {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, item.id)
            putString(FirebaseAnalytics.Param.ITEM_NAME, item.name)
            putString(FirebaseAnalytics.Param.ITEM_CATEGORY, item.companyCategoryId)
        }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle)
    }

    override fun logAddToCart(item: Item, count: Int, currency: String) {
        val bundle = Bundle().apply {
            putInt(FirebaseAnalytics.Param.QUANTITY, count)
            putString(FirebaseAnalytics.Param.ITEM_NAME, item.name)
            putString(FirebaseAnalytics.Param.ITEM_CATEGORY, item.companyCategoryId)
            // The same price rule as the Facebook engine applies: promotionPrice when non-null,
            // else price, sent per unit alongside QUANTITY.
            putDouble(FirebaseAnalytics.Param.PRICE, item.promotionPrice ?: item.price)
            putString(FirebaseAnalytics.Param.CURRENCY, currency)
        }

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle)
    }

    override fun logViewCheckoutScreen() {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, Bundle())
    }

    override fun logViewPaymentScreen() {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_PAYMENT_INFO, Bundle())
    }

    override fun logPurchaseEvent() {
    }

    override fun logEvent(event: AnalyticEvent, bundle: Bundle?) {
        // bundle may be null, which logs the event with no parameters.
        firebaseAnalytics.logEvent(event.eventName, bundle)
    }

    override fun logViewDishesMenuScreen(categoryId: String?) {
        val bundle = Bundle().apply {
            // Through AnalyticManager categoryId is never null here; if this is called directly
            // with null, the key is stored with a null value.
            putString(FirebaseAnalytics.Param.ITEM_CATEGORY, categoryId)
        }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle)
    }

    override fun logCampaignDetails(utmSource: String?, utmMedium: String?, utmCampaign: String?) {
        val bundle = Bundle().apply {
            // Empty and null UTM values are skipped: utmSource "" and utmMedium "email" yield only
            // MEDIUM. With all three empty, the event is still logged with an empty bundle.
            if (!utmSource.isNullOrEmpty()) putString(FirebaseAnalytics.Param.SOURCE, utmSource)
            if (!utmMedium.isNullOrEmpty()) putString(FirebaseAnalytics.Param.MEDIUM, utmMedium)
            if (!utmCampaign.isNullOrEmpty()) putString(FirebaseAnalytics.Param.CAMPAIGN, utmCampaign)
        }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.CAMPAIGN_DETAILS, bundle)
    }

    override fun logCreateOrder(orderPrice: Double, currency: String, orderId: String, cartItems: List<CartItem>, paymentType: Int) {
        val bundle = Bundle().apply {
            putDouble(FirebaseAnalytics.Param.VALUE, orderPrice)
            putString(FirebaseAnalytics.Param.CURRENCY, currency)
            // payment_type is a literal key, not taken from AnalyticsParam, and holds the raw Int.
            putInt("payment_type", paymentType)

            val cartItemsParsed = cartItems
                .map {
                    Bundle().apply {
                        putString(FirebaseAnalytics.Param.ITEM_ID, it.item.id)
                        putString(FirebaseAnalytics.Param.ITEM_NAME, it.item.name)
                        // Line prices use item.price without the promotionPrice fallback that
                        // logAddToCart applies.
                        putDouble(FirebaseAnalytics.Param.PRICE, it.item.price)
                        putLong(FirebaseAnalytics.Param.QUANTITY, it.count.toLong())
                    }
                }

            // Each cart line is its own Bundle, sent as a Parcelable array under ITEMS; an empty
            // cart gives an empty array.
            putParcelableArray(FirebaseAnalytics.Param.ITEMS, cartItemsParsed.toTypedArray())
        }

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle)
    }

    override fun logUserId(userId: String) {
        firebaseAnalytics.setUserId(userId)
    }
}
