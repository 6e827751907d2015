package live.dots.orders

import android.os.Bundle
import androidx.navigation.NavController
import com.google.gson.Gson
import java.net.URI
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import live.dots.BuildConfig
import live.dots.backend.BackendServer
import live.dots.di.AppComponent
import live.dots.local.LocalStorageService
import live.dots.network.ApiService
import live.dots.phone.Screen
import live.dots.ui.splash.navController
import org.robolectric.RuntimeEnvironment

/** What the order and notification tests share: the backend, the app's own services, and the way in. */
class OrdersTestKit {
    val server: BackendServer = BackendServer.start(URI(BuildConfig.API_BASE_URL).port)
    val component: AppComponent get() = AppComponent.of(RuntimeEnvironment.getApplication())

    @Suppress("UNCHECKED_CAST")
    fun <T> provided(field: String): T = (AppComponent::class.java.getDeclaredField(field)
        .apply { isAccessible = true }.get(component) as Provider<T>).get()

    val storage: LocalStorageService get() = provided("localStorageServiceProvider")
    val api: ApiService get() = provided("apiServiceProvider")

    /** The seeded user, signed in, in Kyiv. */
    fun signIn() = runBlocking {
        storage.setUserId("user-1")
        storage.setAuthToken("token-of-user-1")
        storage.setTimezone("UTC")
        storage.setCurrency("%s UAH")
        storage.setReferralProgramActive(true) // as the account settings say; the splash stores them too
    }

    /** Places an order as the checkout does: the seed's pizza order, for the signed-in user's phone (cash, delivered). */
    fun placeOrder(paymentType: Int = 1, deliveryType: Int = 0): String = runBlocking {
        val fields = mapOf(
            "companyId" to "co-pizza", "cityId" to "city-kyiv", "deliveryType" to deliveryType, "username" to "Test User",
            "phoneNumber" to "380501234567", "addressStreet" to "Khreshchatyk St", "addressHouse" to "22", "paymentType" to paymentType,
            "cartItems" to listOf(
                mapOf("cartItem" to mapOf("count" to 2, "item" to mapOf("id" to "it-margherita"),
                    "modifiers" to listOf(mapOf("id" to "md-large", "count" to 1)))),
                mapOf("cartItem" to mapOf("count" to 1, "item" to mapOf("id" to "it-cola"))))
        )
        api.createOrder(mapOf("orderFields" to Gson().toJson(fields))).id
    }

    /** Starts the app and goes to a screen with the arguments the app passes it, until it [shows] what it loads. */
    fun open(destination: Int, args: Bundle? = null, shows: String? = null): Screen {
        val screen = Screen.launch()
        nav(screen).navigate(destination, args)
        screen.settle()
        shows?.let { until(screen) { screen.find(it) != null } }
        return screen
    }

    /**
     * Lets the app run until [done] holds. The database and the server answer on other threads, which a quiet
     * screen (settle) doesn't wait for: a stall longer than its quiet spell would let a test act too early.
     */
    fun until(screen: Screen, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) screen.settle(500)
    }

    fun nav(screen: Screen): NavController = screen.navController()

    fun stop() = server.stop()
}
