/*
 * Drives the menu's and the item card's view models, and the company page, against a local server
 * started for each test. Card tests create an item view model from the component's factory, wait
 * for its modifier groups, open a group and click modifiers, then read back selections, limits and
 * prices. Menu tests wait for data before moving between categories or toggling the favorite, and
 * check the requests the server last got. Page tests edit the company held by the page's own view
 * model, then tap through its dialogs.
 */
package live.dots.ui.companies.details

import live.dots.BuildConfig
import java.net.URI
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import live.dots.App
import live.dots.backend.BackendServer
import live.dots.R
import live.dots.database.dao.CartItemDao
import live.dots.phone.Screen
import live.dots.ui.splash.destination
import live.dots.ui.splash.waitFor
import live.dots.di.AppComponent
import live.dots.local.LocalStorageService
import live.dots.ui.common.ViewState
import live.dots.ui.companies.bottominfo.item.ItemBottomViewModel
import live.dots.ui.models.company.CategoryItemModel
import live.dots.ui.models.item.BaseItemModel
import live.dots.utils.helpers.schedulers.CompanyScheduleHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The rules of the menu and the item card: modifier choices and their limits, prices, search and categories. */
@RunWith(RobolectricTestRunner::class)
class MenuRulesTest {
    private lateinit var server: BackendServer
    private val component get() = AppComponent.of(RuntimeEnvironment.getApplication())
    private val factory get() = component.viewModelFactory()

    /** The app's own stored settings, as its component holds them. */
    private val storage: LocalStorageService
        get() {
            // Reads the provider field by reflection, with access checks turned off, then asks
            // that provider for the storage.
            val field = AppComponent::class.java.getDeclaredField("localStorageServiceProvider").apply { isAccessible = true }
            @Suppress("UNCHECKED_CAST")
            return (field.get(component) as Provider<LocalStorageService>).get()
        }

    @Before
    fun startServer() {
        // Listens on the port of the URL the build points the app at, so each test's requests from
        // the app reach this server.
        server = BackendServer.start(URI(BuildConfig.API_BASE_URL).port)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /**
     * Waits for both the data state and non-null modifier groups, since the card tests read
     * selections straight after and would otherwise meet a half-loaded item.
     */
    private fun margherita(): ItemBottomViewModel = factory.create(ItemBottomViewModel::class.java).apply {
        getItem("co-pizza", null, "it-margherita", false)
        waitFor("the item") { viewState.value is ViewState.Data && modifiersGroups.value != null }
    }

    /** Opens a modifier group on the card, as a tap on its title does. */
    private fun ItemBottomViewModel.open(groupId: String) {
        onModifierGroupClick(groupId)
        // The wait ends only once more than one entry carries the group's id, so a group that
        // lists at most one entry after the click would keep this wait from ending.
        waitFor("the group's modifiers") { modifiersGroups.value!!.count { it.modifiersGroupId == groupId } > 1 }
    }

    private fun pizzaRoma(): CompanyDetailViewModel = factory.create(CompanyDetailViewModel::class.java).apply {
        getCompanyInfo("co-pizza", null)
        waitFor("the menu") { viewState.value is ViewState.Data }
    }

    private fun CompanyDetailViewModel.menu() =
        ((viewState.value as ViewState.Data<*>).data as List<*>).filterIsInstance<CategoryItemModel>()
            .associate { category -> category.name to category.items.map { (it as BaseItemModel).name } }

    @Test
    fun aSingleChoiceGroupStartsWithItsFirstModifierAndKeepsExactlyOne() {
        val item = margherita()
        // Before any click the size group already holds its first modifier, and the minimum check
        // returns true with an empty message.
        assertEquals(listOf("md-small"), item.getSelectedModifiersPerGroup("mg-size")!!.map { it.id })
        assertEquals(true to "", item.isMinModifiersAmountReached())
        item.open("mg-size")
        // A single-choice click replaces the selection rather than adding to it: one id remains,
        // and the modifiers' price becomes 40 from that one choice.
        item.onMonoModifierClick("md-large", "mg-size")
        assertEquals(listOf("md-large"), item.getSelectedModifiersPerGroup("mg-size")!!.map { it.id })
        assertEquals(40.0, item.selectedModifiersPrice!!, 0.001)
    }

    @Test
    fun aMultipleChoiceGroupTakesNoMoreThanItsLimitAndCountsPriceEachTime() {
        val item = margherita()
        item.open("mg-extras")
        item.onMultiModifierClick("md-cheese", "mg-extras")
        // With the count at 3 the group reports its limit reached, so the next click on another
        // modifier leaves the selection unchanged and adds nothing to the 45 total.
        item.onMultiModifierCountClick("md-cheese", 3, "mg-extras")
        assertTrue(item.isModifiersLimitReached("mg-extras"))
        item.onMultiModifierClick("md-olives", "mg-extras")
        assertEquals(listOf("md-cheese"), item.getSelectedModifiersPerGroup("mg-extras")!!.map { it.id })
        assertEquals(45.0, item.selectedModifiersPrice!!, 0.001)
    }

    @Test
    fun aModifierCountedDownToZeroIsUncheckedByItsRow() {
        val item = margherita()
        item.open("mg-extras")
        item.onMultiModifierClick("md-cheese", "mg-extras")
        // The count drops to zero while the modifier is still checked; the second row click must
        // then uncheck it, leaving the group empty.
        item.onMultiModifierCountClick("md-cheese", 0, "mg-extras")
        item.onMultiModifierClick("md-cheese", "mg-extras")
        assertEquals(emptyList<String>(), item.getSelectedModifiersPerGroup("mg-extras")!!.map { it.id })
    }

    @Test
    fun theRowInViewMarksItsCategoryAndItsNeighbours() {
        val menu = pizzaRoma()
        assertEquals(-1, menu.filtersIsSelectedPosition)
        menu.switchCategory("it-cola")
        assertEquals(1, menu.filtersIsSelectedPosition)
        assertEquals("Pizza", menu.previousCategory?.name)
        assertNull(menu.nextCategory)
        menu.onCategoryFilterClicked("mc-pizza")
        assertEquals(0, menu.filtersIsSelectedPosition)
        assertEquals("Drinks", menu.nextCategory?.name)
        // The first category has no title row, so it starts the list.
        assertEquals(0, menu.positionOfSelectedCategory.value)
    }

    @Test
    fun theCompanyHeartTakesTheCompanyOutOfTheFavoritesAndBackIn() {
        // The user and the favorites are stored before the view model exists, so it can pick them
        // up as it loads; the wait below covers that loading.
        runBlocking {
            storage.setUserId("user-1")
            storage.setUserFavorites("{\"companies\":[\"co-pizza\"],\"items\":[]}")
        }
        val menu = pizzaRoma()
        waitFor("the stored favorites") { menu.isCompanyFavorite() }
        var taps = 0
        // Each completed tap's callback bumps the counter, and waiting on it keeps the checks from
        // running early. The first tap removes the company with a DELETE on its path; the second
        // posts its id back.
        menu.companyFavoriteDidTap { taps++ }
        waitFor("the removal") { taps == 1 }
        assertFalse(menu.isCompanyFavorite())
        assertEquals("DELETE", server.lastRequest("users/user-1/favorites/companies/co-pizza")!!.method)
        menu.companyFavoriteDidTap { taps++ }
        waitFor("the addition") { taps == 2 }
        assertTrue(menu.isCompanyFavorite())
        assertEquals("co-pizza", server.lastRequest("users/user-1/favorites/companies")!!.body!!.asJsonObject["company"].asString)
    }

    /** The company page's own view model, as its screen holds it. */
    private fun Screen.menu() =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment
            as CompanyDetailsFragment).viewModel

    @Test
    @Config(qualifiers = "w360dp-h1600dp") // a tall phone: the drinks show without scrolling
    fun aPausedCompanyTakesNoItemAndAClosedOneAddsOnlyAnOrderAheadTheUserAgreesTo() {
        val screen = companyPage("co-pizza", "Cola")
        // Read through the component's provider by reflection, as the storage is above, so the
        // test can see what the app put in the cart.
        val cart = (AppComponent::class.java.getDeclaredField("cartItemDaoProvider").apply { isAccessible = true }
            .get(component) as Provider<*>).get() as CartItemDao
        // The page's company as the server would send it paused, then closed today (the real clock can't be set).
        val menu = screen.menu()
        // Written onto the page view model's company, so the screen's next tap reads the changed
        // status; this first tap must end in the not-taking-orders dialog.
        menu.company = menu.company!!.copy(status = 2)
        screen.tap("Cola")
        waitFor(screen, "This place is not taking orders right now")
        screen.tap("OK")
        // Today's day comes from the schedule helper at the stored time zone's current time, so
        // only schedule entries whose id equals today turn inactive below.
        val today = CompanyScheduleHelper().let { it.dayOf(it.now(runBlocking { storage.getTimezone() })) }
        menu.company = menu.company!!.copy(status = 1, schedule = menu.company!!.schedule.map { it.copy(isActive = it.id != today) })
        screen.tap("Cola")
        screen.tap("btn_item_add")
        // The question names the days whose hours it gives.
        waitFor(screen, "Pizza Roma is closed now. Today: Closed, tomorrow: 09:00 - 23:00. Preorder?")
        // The question alone adds nothing: the cart stays empty until the positive button, after
        // which it holds only the cola.
        assertTrue(runBlocking { cart.getAll() }.isEmpty())
        screen.tap("dialog_positive_button")
        waitFor("the cola in the cart") { runBlocking { cart.getAll() }.map { it.item.itemId } == listOf("it-cola") }
    }

    @Test
    fun anAddressOutsideTheDeliveryZoneIsToldSoAndOfferedTheAddressMap() {
        // Kharkivske Hwy lies in Kyiv but outside Sushi Wave's zone, and the company only delivers.
        val outside = "{\"street\":\"Kharkivske Hwy\",\"house\":\"60\",\"cityId\":\"city-kyiv\",\"position\":{\"latitude\":50.403,\"longitude\":30.66}}"
        // The address is passed to the page's opening, so tapping an item meets a delivery check
        // for that address; accepting the dialog leads to the address map.
        val screen = companyPage("co-sushi", "Miso soup", outside)
        screen.tap("Miso soup")
        waitFor(screen, "Delivery unavailable")
        screen.tap("dialog_positive_button")
        assertEquals(R.id.mapFragment, screen.destination())
    }
}
