/*
 * A stand-in for Pusher's servers, for the tests and the start (README): not the real service, a small websocket
 * server on this machine (Java-WebSocket, the library that the app's Pusher client uses) speaking the part of
 * Pusher's client protocol that the app's CheckoutSocketManager uses: the connection, public channels
 * (subscribe, unsubscribe), ping and the events published on a channel. BackendServer starts it and publishes.
 */
package live.dots.backend

import com.google.gson.Gson
import com.google.gson.JsonParser
import java.net.InetSocketAddress
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer

class PusherServer(port: Int) : WebSocketServer(InetSocketAddress("127.0.0.1", port)) {
    private val gson = Gson()
    private val channels = HashMap<String, MutableSet<WebSocket>>()
    private var sockets = 0

    /** Called once a client has subscribed to the channel. */
    @Volatile var onSubscribe: (channel: String) -> Unit = {}

    init {
        isReuseAddr = true
    }

    /** Sends the event to every client subscribed to the channel; the data is the event's JSON text. */
    fun publish(channel: String, event: String, data: String) =
        synchronized(this) { channels[channel].orEmpty().toList() }.forEach { send(it, event, data, channel) }

    private fun send(socket: WebSocket, event: String, data: String, channel: String? = null) =
        socket.send(gson.toJson(mapOf("event" to event, "channel" to channel, "data" to data)))

    override fun onOpen(socket: WebSocket, handshake: ClientHandshake) {
        val id = synchronized(this) { ++sockets }
        send(socket, "pusher:connection_established", gson.toJson(mapOf("socket_id" to "$id.$id", "activity_timeout" to 120)))
    }

    override fun onMessage(socket: WebSocket, message: String) {
        val json = JsonParser.parseString(message).asJsonObject
        val data = json.get("data")?.let { if (it.isJsonPrimitive) JsonParser.parseString(it.asString) else it }
        val channel = data?.takeIf { it.isJsonObject }?.asJsonObject?.get("channel")?.asString
        when (json.get("event")?.asString) {
            "pusher:ping" -> send(socket, "pusher:pong", "{}")
            "pusher:subscribe" -> if (channel != null) {
                synchronized(this) { channels.getOrPut(channel) { HashSet() }.add(socket) }
                send(socket, "pusher_internal:subscription_succeeded", "{}", channel)
                onSubscribe(channel)
            }
            "pusher:unsubscribe" -> synchronized(this) { channels[channel]?.remove(socket) }
        }
    }

    override fun onClose(socket: WebSocket, code: Int, reason: String?, remote: Boolean) =
        synchronized(this) { channels.values.forEach { it.remove(socket) } }

    override fun onError(socket: WebSocket?, e: Exception) = println("Pusher stand-in: $e")

    override fun onStart() {}
}
