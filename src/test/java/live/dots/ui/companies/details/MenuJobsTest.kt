package live.dots.ui.companies.details

import live.dots.BuildConfig
import java.net.URI
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import live.dots.App
import live.dots.R
import kotlinx.coroutines.runBlocking
import live.dots.backend.BackendServer
import live.dots.database.dao.CartItemDao
import live.dots.di.AppComponent
import live.dots.local.LocalStorageService
import live.dots.ui.common.ViewState
import live.dots.ui.companies.bottominfo.item.ItemBottomFragment
import live.dots.ui.companies.details.favorites.FavoritesFragment
import live.dots.ui.models.company.CategoryItemModel
import live.dots.ui.models.item.BaseItemModel
import live.dots.maps.StandInMap
import live.dots.phone.Screen
import live.dots.di.cacheCurrentCity
import live.dots.di.appStorage
import live.dots.ui.profile.dismissSheets
import live.dots.ui.splash.destination
import live.dots.ui.splash.navController
import live.dots.ui.splash.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import javax.inject.Provider

/** The company's page, opened from the start as the company list opens it, once the page shows the text. */
internal fun companyPage(companyId: String, shown: String, address: String? = null): Screen {
    runBlocking {
        appStorage().setIsFirstAppLaunch(false)
        appStorage().setCurrentCityId("city-kyiv")
    }
    val screen = Screen.launch()
    waitFor(screen, "btn_confirm")
    cacheCurrentCity()
    address?.let { runBlocking { appStorage().setUserAddress(it) } }
    screen.navController().navigate(R.id.companyDetailsFragment, bundleOf("arg_company_id" to companyId))
    waitFor(screen, shown)
    return screen
}

/** A company's menu, the item card and favorites, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MenuJobsTest {
    private lateinit var server: BackendServer
    private val app get() = RuntimeEnvironment.getApplication()
    private val component get() = AppComponent.of(app)

    @Before
    fun startServer() {
        server = BackendServer.start(URI(BuildConfig.API_BASE_URL).port)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    private fun <T : ViewModel> viewModel(type: Class<T>): T = component.viewModelFactory().create(type)

    /** One of the app's own bindings (its stored settings, its cart table), as its component holds them. */
    private fun <T> provided(name: String): T {
        val field = AppComponent::class.java.getDeclaredField(name).apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (field.get(component) as Provider<T>).get()
    }

    private fun storage(): LocalStorageService = provided("localStorageServiceProvider")

    /** A screen to hold the item card, as the menu holds it. */
    private fun host(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        return controller.setup().get()
    }

    private fun settle() = repeat(30) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }

    /** Taps the shown view with this id name or text in the sheet, as a finger would. */
    private fun tap(sheet: ItemBottomFragment, target: String) {
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        val views = all(sheet.requireDialog().window!!.decorView).filter { it.isShown }
        var view: View? = views.firstOrNull { it.id != View.NO_ID && runCatching { it.resources.getResourceEntryName(it.id) }.getOrNull() == target }
            ?: views.firstOrNull { (it as? TextView)?.text?.toString() == target }
            ?: error("The sheet shows no \"$target\"")
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
        settle()
    }

    private fun menuOf(viewModel: CompanyDetailViewModel): List<CategoryItemModel> {
        waitFor("the menu") { viewModel.viewState.value is ViewState.Data }
        @Suppress("UNCHECKED_CAST")
        return ((viewModel.viewState.value as ViewState.Data<*>).data as List<Any>).filterIsInstance<CategoryItemModel>()
    }

    @Test
    fun aCompanysMenuShowsItsCategoriesAndItems() {
        val menu = viewModel(CompanyDetailViewModel::class.java)
        menu.getCompanyInfo("co-pizza", null)
        val categories = menuOf(menu)
        assertEquals(listOf("Pizza", "Drinks"), categories.map { it.name })
        assertTrue(categories[0].items.map { (it as BaseItemModel).name }.contains("Margherita"))
        assertEquals("companies/co-pizza/items-by-categories", server.lastRequest("companies/co-pizza/items-by-categories")?.path)
    }

    @Test
    fun theMenusCurrencyFollowsTheCityOnceItIsStored() {
        runBlocking { storage().setCurrentCityId("city-lviv") }
        val menu = viewModel(CompanyDetailViewModel::class.java)
        menu.getCompanyInfo("co-bakery", null)
        menuOf(menu)
        assertEquals("" to "", menu.currency.value)
        cacheCurrentCity()
        waitFor("the city's currency") { menu.currency.value == ("" to "₴") }
    }

    @Test
    fun anItemCardRefusesWithoutItsRequiredChoiceThenAddsItWithItsModifiersAndTheCartButtonOpensTheCart() {
        val screen = companyPage("co-pizza", "Pepperoni")
        screen.tap("Pepperoni")
        waitFor(screen, "btn_item_add")
        // The size group's limit of -1 means one.
        waitFor(screen, "Choose from 1 to 1")
        screen.tap("btn_item_add")
        // The sauce is required and none is chosen: the card says so and keeps the item.
        waitFor(screen, "choose the required options in “Sauce”")
        screen.tap("OK")
        screen.tap("Sauce")
        // A tap on the sauce's row ticks its box.
        screen.tap("Garlic sauce")
        // The 10% promotion takes off the item's price only: 135 + 20 for the sauce.
        assertEquals("155.00 ₴", (screen.find("text_item_promo_price") as TextView).text.toString())
        screen.tap("btn_item_add")
        val cart: CartItemDao = provided("cartItemDaoProvider")
        waitFor("the cart row") {
            // A closed company asks first whether to order ahead; the user agrees.
            screen.find("dialog_positive_button")?.performClick()
            screen.settle(1000)
            runBlocking { cart.getAll() }.isNotEmpty()
        }
        val row = runBlocking { cart.getAll() }.single()
        assertEquals("it-pepperoni", row.item.itemId)
        assertEquals(setOf("md-small", "md-garlic"), row.modifiers.map { it.id }.toSet())
        waitFor(screen, "btn_cart")
        screen.tap("btn_cart")
        assertEquals(R.id.cartFragment, screen.destination())
    }

    @Test
    fun aDishWithoutOptionsIsAddedByItsPlusAndTheCartButtonFollowsItsCount() {
        val screen = companyPage("co-pizza", "Cola")
        val cart: CartItemDao = provided("cartItemDaoProvider")
        // The topmost "+" is the last dish's, Cola's, which has no options: it adds the dish without its card.
        screen.tap("+")
        waitFor("the cola in the cart") {
            // A closed company asks first whether to order ahead; the user agrees.
            screen.find("dialog_positive_button")?.performClick()
            screen.settle(1000)
            runBlocking { cart.getAll() }.isNotEmpty()
        }
        waitFor(screen, "text_price")
        assertEquals("35 ₴", (screen.find("text_price") as TextView).text.toString())
        screen.tap("+")
        waitFor(screen, "70 ₴")
        assertEquals(listOf("it-cola" to 2), runBlocking { cart.getAll() }.map { it.item.itemId to it.count })
    }

    private fun itemNames(screen: Screen) =
        screen.views().filter { screen.idName(it) == "text_item_name" }.map { (it as TextView).text.toString() }

    @Test
    fun searchingTheMenuShowsOnlyTheMatchingItemsUntilCancelled() {
        val screen = companyPage("co-pizza", "Pepperoni")
        screen.tap("btn_end_toolbar")
        screen.type("Search dishes", "COLA")
        waitFor("only the cola") { screen.settle(500); itemNames(screen) == listOf("Cola") }
        // No match: the search's own texts, not the empty menu's.
        screen.type("Search dishes", "Borscht")
        waitFor(screen, "Nothing found")
        waitFor(screen, "Try another dish name")
        screen.tap("Cancel")
        waitFor(screen, "Margherita")
        assertEquals(listOf("Margherita", "Pepperoni"), itemNames(screen).take(2))
    }

    @Test
    fun theInfoChipsOpenTheirSheetsOverThePageAndTheShareSendsTheCompanysLink() {
        val screen = companyPage("co-pizza", "Pepperoni")
        val sheets = listOf("4.7" to "text_reviews_count", "50 min" to "Cooking and delivery take about 50 min",
            "50 ₴, free from 500 ₴" to "text_details")
        for ((chip, shows) in sheets) {
            screen.tap(chip)
            waitFor(screen, shows)
            screen.dismissSheets()
        }
        // The icon chips read out their words: the info sheet holds the company's hours in the city's zone.
        screen.tap("Info")
        waitFor(screen, "Monday from 09:00 to 23:00")
        screen.dismissSheets()
        // The share sends the whole link, as the item card's share does.
        screen.tap("Share")
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals("https://localhost/kyiv/pizza-roma",
            chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun theAddressChipAndTheInfoSheetsAddressesOpenTheCompanysAddressesOnAMap() {
        val screen = companyPage("co-pizza", "Pepperoni")
        // The info row's location chip has no text when the page is the company's own, only its word.
        screen.tap("Addresses")
        assertEquals(R.id.companyMapFragment, screen.destination())
        waitFor("the markers") { StandInMap.last!!.shownMarkers().size == 2 }
        assertEquals(listOf("Khreshchatyk St, 10", "Obolonskyi Ave, 1"), StandInMap.last!!.shownMarkers().map { it.options.title })
        assertEquals(2, StandInMap.last!!.polygons.size)
        screen.back()
        screen.tap("Info")
        screen.tap("Obolonskyi Ave, 1")
        assertEquals(R.id.companyMapFragment, screen.destination())
    }

    @Test
    fun aFavoriteMarkedOnTheItemCardReachesTheBackendAndShowsInFavorites() {
        runBlocking {
            storage().setUserId("user-1")
            storage().setAuthToken("token-1")
            storage().setIsFavoritesSupported(true)
            storage().setIsItemsFavoritesEnabled(true)
        }
        val activity = host()
        // The favorites list reads the menu the company's screen has loaded.
        val menu = viewModel(CompanyDetailViewModel::class.java)
        menu.getCompanyInfo("co-pizza", null)
        menuOf(menu)
        val sheet = ItemBottomFragment.newInstance("co-pizza", null, "it-margherita", 1, onAddItemClick = { _, _ -> },
            onFavoriteClick = {})
        sheet.show(activity.supportFragmentManager, "item")
        waitFor("the item card") { sheet.dialog?.isShowing == true && runCatching { tap(sheet, "favorite_button") }.isSuccess }
        waitFor("the favorite") { server.lastRequest("users/user-1/favorites/items") != null }
        assertEquals("it-margherita", server.lastRequest("users/user-1/favorites/items")!!.body!!.asJsonObject["item"].asString)
        sheet.dismiss()

        val favorites = FavoritesFragment().apply { arguments = bundleOf("arg_company_id" to "co-pizza") }
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, favorites).commitNow()
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        fun shown(): List<String> = all(favorites.requireView()).filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString() }
        waitFor("the favorite item") { shown().contains("Margherita") }
        assertFalse(shown().contains("Cola"))
        // The item's plus opens its card (it has modifiers) over the favorites.
        val margherita = all(favorites.requireView()).first { (it as? TextView)?.text?.toString() == "Margherita" }.parent as View
        margherita.findViewById<View>(R.id.plus_button).performClick()
        waitFor("the favorite's card") { activity.supportFragmentManager.fragments.any { it is ItemBottomFragment && it !== sheet } }
    }
}
