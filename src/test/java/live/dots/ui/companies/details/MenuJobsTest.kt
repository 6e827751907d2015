package live.dots.ui.companies.details

import live.dots.BuildConfig
import java.net.URI
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import javax.inject.Provider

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

    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(400) {
            if (condition()) return
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        error("Timed out waiting for $what")
    }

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

    /** Scrolls the modifier list to its last row, as a finger would. */
    private fun scrollToEnd(sheet: ItemBottomFragment) {
        sheet.requireDialog().findViewById<RecyclerView>(R.id.recycler_view).let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        settle()
    }

    /** Ticks the choice box beside a modifier's name. */
    private fun choose(sheet: ItemBottomFragment, name: String) {
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        val title = all(sheet.requireDialog().window!!.decorView).first { it.isShown && (it as? TextView)?.text?.toString() == name }
        all(title.parent as View).first { it is CompoundButton }.performClick()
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
    fun anItemWithModifiersAddedToTheCartLandsInTheCartTable() {
        val activity = host()
        val menu = viewModel(CompanyDetailViewModel::class.java)
        menu.getCompanyInfo("co-pizza", null)
        menuOf(menu)
        val sheet = ItemBottomFragment.newInstance("co-pizza", null, "it-margherita", 1, onAddItemClick = { count, modifiers ->
            menu.addSelectedItemToCart("it-margherita", count, modifiers, activity, activity.resources, {}, {})
        }, onFavoriteClick = {})
        sheet.show(activity.supportFragmentManager, "item")
        // The modifier groups open when their titles are tapped.
        waitFor("the item card") { sheet.dialog?.isShowing == true && runCatching { tap(sheet, "Size") }.isSuccess }
        choose(sheet, "40 cm")
        scrollToEnd(sheet)
        tap(sheet, "Extras")
        scrollToEnd(sheet)
        choose(sheet, "Extra cheese")
        tap(sheet, "btn_item_add")
        val cart: CartItemDao = provided("cartItemDaoProvider")
        waitFor("the cart row") {
            // A closed company asks first whether to order ahead; the user agrees.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.dialog_positive_button)?.performClick()
            runBlocking { cart.getAll() }.isNotEmpty()
        }
        val row = runBlocking { cart.getAll() }.single()
        assertEquals("it-margherita", row.item.itemId)
        assertEquals(1, row.count)
        assertEquals(setOf("md-large", "md-cheese"), row.modifiers.map { it.id }.toSet())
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
        fun shown(): List<String> {
            fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
            return all(favorites.requireView()).filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString() }
        }
        waitFor("the favorite item") { shown().contains("Margherita") }
        assertFalse(shown().contains("Cola"))
    }
}
