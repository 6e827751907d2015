package live.dots.ui.orders.checkout

import com.google.gson.Gson
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange
import java.net.URI
import javax.inject.Inject
import live.dots.BuildConfig
import live.dots.model.checkout.OnlinePaymentData

/**
 * Listens on the Pusher channel named after the order for its online payment data. Every
 * non-internal event on the channel carries the payment data as JSON.
 */
class CheckoutSocketManager @Inject constructor() {
    private var pusher: Pusher? = null
    private var listener: CheckoutSocketEventListener? = null

    fun setEventListener(listener: CheckoutSocketEventListener) {
        this.listener = listener
    }

    fun connect(key: String, cluster: String, id: String) {
        disconnect()
        // The socket's host is a setting (BuildConfig.PUSHER_URL, ws:// or wss://), as the API's is.
        val url = URI(BuildConfig.PUSHER_URL)
        val options = PusherOptions().setCluster(cluster).setHost(url.host).setWsPort(url.port).setWssPort(url.port)
        val pusher = Pusher(key, options.setUseTLS(url.scheme == "wss"))
        this.pusher = pusher
        pusher.connect(object : ConnectionEventListener {
            override fun onConnectionStateChange(change: ConnectionStateChange) {
                if (change.currentState == ConnectionState.CONNECTED) listener?.onConnected()
            }

            override fun onError(message: String?, code: String?, e: Exception?) {
                listener?.onError()
            }
        }, ConnectionState.CONNECTED)
        pusher.subscribe(id).bindGlobal { event ->
            if (!event.eventName.startsWith("pusher")) {
                listener?.onSuccess(runCatching { Gson().fromJson(event.data, OnlinePaymentData::class.java) }.getOrNull())
            }
        }
    }

    fun disconnect() {
        pusher?.disconnect()
        pusher = null
    }
}
