package live.dots.ui.cart

import live.dots.BuildConfig
import java.net.URI
import androidx.lifecycle.ViewModel
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import live.dots.App
import live.dots.backend.BackendServer
import live.dots.database.dao.CartItemDao
import live.dots.di.AppComponent
import live.dots.local.LocalStorageService
import live.dots.repository.CartRepository
import live.dots.repository.CompaniesRepository
import live.dots.ui.common.ViewState
import live.dots.ui.companies.ItemsInteractor
import live.dots.ui.models.cart.CartItemModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The cart of Pizza Roma, as the cart screen drives its view model, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CartJobsTest {
    private lateinit var server: BackendServer
    private val component get() = AppComponent.of(RuntimeEnvironment.getApplication())

    @Before
    fun startServer() {
        server = BackendServer.start(URI(BuildConfig.API_BASE_URL).port)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    private fun <T> provided(name: String): T {
        val field = AppComponent::class.java.getDeclaredField(name).apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (field.get(component) as Provider<T>).get()
    }

    private fun <T : ViewModel> viewModel(type: Class<T>): T = component.viewModelFactory().create(type)

    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(400) {
            if (condition()) return
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        error("Timed out waiting for $what")
    }

    private fun rows(cart: CartViewModel) =
        ((cart.viewState.value as? ViewState.Data)?.data ?: emptyList()).filterIsInstance<CartItemModel>()
            .map { it.item.name to it.count }

    @Test
    fun theCartShowsItsRowsAndTotalAndChangesACountAndClears() {
        runBlocking {
            val storage: LocalStorageService = provided("localStorageServiceProvider")
            storage.setCurrentCityId("city-kyiv")
            storage.setCurrencyToken("UAH")
            provided<CompaniesRepository>("companiesRepositoryProvider").setCurrentCompanyById("co-pizza")
            val items: ItemsInteractor = provided("itemsInteractorProvider")
            val repository: CartRepository = provided("cartRepositoryProvider")
            repository.addItemToCart(null, 2, items.getItem("it-margherita", "co-pizza"))
            repository.addItemToCart(null, 1, items.getItem("it-cola", "co-pizza"))
        }
        val cart = viewModel(CartViewModel::class.java)
        cart.getCartItems()
        waitFor("the cart") { rows(cart).isNotEmpty() && cart.prices.value != null }
        assertEquals(setOf("Margherita" to 2, "Cola" to 1), rows(cart).toSet())
        // Two Margheritas and a Cola, each Margherita in its box, and the order's boxes (two items a box).
        assertEquals(2 * 120.0 + 35.0 + 2 * 5.0 + 2 * 5.0, cart.prices.value!!.second, 0.001)

        cart.onAddItemClick("it-cola", null)
        waitFor("the new count") { rows(cart).contains("Cola" to 2) }
        val table: CartItemDao = provided("cartItemDaoProvider")
        assertEquals(2, runBlocking { table.getAll() }.single { it.item.itemId == "it-cola" }.count)

        cart.clearCart()
        waitFor("the empty cart") { runBlocking { table.getAll() }.isEmpty() }
    }

    @Test
    fun aCartBelowTheCompanysMinimumShowsWhatIsMissingUntilItIsReached() {
        runBlocking {
            provided<LocalStorageService>("localStorageServiceProvider").setCurrentCityId("city-kyiv")
            provided<CompaniesRepository>("companiesRepositoryProvider").setCurrentCompanyById("co-pizza")
            provided<CartRepository>("cartRepositoryProvider")
                .addItemToCart(null, 1, provided<ItemsInteractor>("itemsInteractorProvider").getItem("it-cola", "co-pizza"))
        }
        val cart = viewModel(CartViewModel::class.java)
        cart.getCartItems()
        waitFor("the hint") { cart.prices.value != null && cart.minOrderAmountHint != null }
        // The hint follows each new total, through the prices collector.
        repeat(10) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(20) }
        // Pizza Roma's minimum is 100; a Cola with the order's box costs 40.
        assertEquals(100.0 - 40.0, cart.minOrderAmountHint!!.calculatedPrice, 0.001)
        assertEquals(false, cart.isMinOrderSatisfied())

        runBlocking {
            provided<CartRepository>("cartRepositoryProvider")
                .addItemToCart(null, 1, provided<ItemsInteractor>("itemsInteractorProvider").getItem("it-margherita", "co-pizza"))
        }
        waitFor("the minimum reached") { cart.minOrderAmountHint == null }
        assertEquals(true, cart.isMinOrderSatisfied())
    }
}
