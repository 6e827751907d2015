package live.dots.ui.orders.checkout

import live.dots.BuildConfig
import java.net.URI
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import live.dots.App
import live.dots.R
import live.dots.backend.BackendServer
import live.dots.di.AppComponent
import live.dots.local.LocalStorageService
import live.dots.model.address.UserAddress
import live.dots.model.address.Position
import live.dots.repository.AddressRepository
import live.dots.repository.CartRepository
import live.dots.repository.CompaniesRepository
import live.dots.ui.common.ViewState
import live.dots.ui.companies.ItemsInteractor
import live.dots.ui.orders.checkout.helpers.CheckoutErrorModel
import live.dots.ui.orders.checkout.helpers.CheckoutInteractor
import live.dots.ui.orders.pay.PaymentMethodFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Checking out a cart against the backend stand-in, through the checkout view model as the screen drives it. */
@RunWith(RobolectricTestRunner::class)
class CheckoutJobsTest {
    private lateinit var server: BackendServer
    private val component get() = AppComponent.of(RuntimeEnvironment.getApplication())

    @Before
    fun startServer() {
        server = BackendServer.start(URI(BuildConfig.API_BASE_URL).port)
        // The remote-config flags the checkout reads need the default Firebase app, which the
        // phone's Firebase provider starts from the project's settings.
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** One of the app's own bindings, as its component holds them. */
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

    /** Two Margheritas of Pizza Roma in the cart, a delivery address in Kyiv, and the checkout loaded. */
    private fun checkout(): CheckoutViewModel {
        runBlocking {
            val storage: LocalStorageService = provided("localStorageServiceProvider")
            storage.setCurrentCityId("city-kyiv")
            storage.setCurrencyToken("UAH")
            storage.setSelectedDeliveryType(0)
            provided<CompaniesRepository>("companiesRepositoryProvider").setCurrentCompanyById("co-pizza")
            provided<AddressRepository>("addressRepositoryProvider").saveUserAddress(
                UserAddress(null, 0, "city-kyiv", "Kyiv", "Khreshchatyk St", "22", "5", "2", null, null, Position(50.448, 30.522), true)
            )
            val item = provided<ItemsInteractor>("itemsInteractorProvider").getItem("it-margherita", "co-pizza")
            provided<CartRepository>("cartRepositoryProvider").addItemToCart(null, 2, item)
        }
        val checkout = viewModel(CheckoutViewModel::class.java)
        checkout.getCheckoutInfo()
        waitFor("the checkout") { checkout.viewState.value is ViewState.Data }
        return checkout
    }

    @Test
    fun aCashDeliveryOrderReachesTheBackendWithItsItemsAddressTimeAndPayment() {
        val checkout = checkout()
        checkout.onUsernameTextChanged("Ann")
        checkout.onPhoneChanged("380501234567")
        checkout.onPaymentTypeClicked(1)
        checkout.onConfirmOrderClicked()
        // A phone not yet confirmed asks for the SMS code first; the sheet answers "confirmed".
        waitFor("the phone confirmation") { checkout.confirmPhone.value != null }
        assertEquals("380501234567", checkout.confirmPhone.value!!.first)
        checkout.phoneConfirmed()
        waitFor("the order") { server.lastOrder != null }

        val fields = server.lastOrder!!.getAsJsonObject("fields")
        assertEquals(0, fields["deliveryType"].asInt)
        assertEquals(1, fields["paymentType"].asInt)
        assertEquals("Khreshchatyk St", fields["addressStreet"].asString)
        assertEquals("22", fields["addressHouse"].asString)
        assertEquals("asap", fields["deliveryTimeType"].asString)
        val line = fields.getAsJsonArray("cartItems").single().asJsonObject
        assertEquals(2, line["count"].asInt)
        assertEquals(listOf("it-margherita"), server.lastOrder!!.getAsJsonArray("lines").map { it.asJsonObject["id"].asString })
    }

    @Test
    fun anOrderWithoutTheNameIsRefusedAndNotSent() {
        val checkout = checkout()
        checkout.onPhoneChanged("380501234567")
        checkout.onConfirmOrderClicked()
        waitFor("the refusal") { checkout.errorsList.value.isNotEmpty() }
        assertEquals(listOf(CheckoutErrorModel.Field.NAME), checkout.errorsList.value.map { it.field })
        assertEquals(null, checkout.confirmPhone.value)
        assertEquals(null, server.lastRequest("orders"))
    }

    @Test
    fun anOnlinePaymentThatTheProviderDeclinesLeavesTheOrderUnpaid() {
        val checkout = checkout()
        checkout.onUsernameTextChanged("Ann")
        checkout.onPhoneChanged("380501234567")
        checkout.onPaymentTypeClicked(2)
        checkout.onConfirmOrderClicked()
        waitFor("the phone confirmation") { checkout.confirmPhone.value != null }
        checkout.phoneConfirmed()
        waitFor("the order") { checkout.orderResponseData.value != null }
        val orderId = checkout.orderResponseData.value!!.first
        val interactor: CheckoutInteractor = provided("checkoutInteractorProvider")
        val payment = runBlocking { interactor.getOnlinePaymentData(orderId) }.onlinePayment!!

        // The card form, as the order's pay button opens it, paid with a well-formed card.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val pay = PaymentMethodFragment().apply { arguments = bundleOf(PaymentMethodFragment.ARG_PAYMENT_DATA to payment) }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, pay).commitNow()
        val root = pay.requireView()
        root.findViewById<EditText>(R.id.input_card_number).setText("4242424242424242")
        root.findViewById<EditText>(R.id.input_month).setText("12")
        root.findViewById<EditText>(R.id.input_year).setText("39")
        root.findViewById<EditText>(R.id.input_cvv).setText("123")
        fun clickable(v: View): View? = if (v.isClickable) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickable(g.getChildAt(it)) } }
        clickable(root.findViewById(R.id.cart_button))!!.performClick()
        waitFor("the answer") { ShadowDialog.getLatestDialog()?.isShowing == true }

        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_message).text.toString()
        assertEquals(host.getString(R.string.pay_default_error), message)
        assertTrue(pay.isAdded)
        val after = runBlocking { interactor.getOnlinePaymentData(orderId) }
        assertEquals(1, after.status)
        assertEquals(payment.token, after.onlinePayment?.token)
    }
}
