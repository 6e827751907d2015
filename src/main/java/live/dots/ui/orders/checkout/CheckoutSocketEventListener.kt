package live.dots.ui.orders.checkout

import live.dots.model.checkout.OnlinePaymentData

/** What CheckoutSocketManager reports about an order's online payment. */
interface CheckoutSocketEventListener {
    fun onConnected()
    fun onError()
    fun onSuccess(paymentData: OnlinePaymentData?)
}
