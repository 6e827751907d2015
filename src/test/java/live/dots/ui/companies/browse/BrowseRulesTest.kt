package live.dots.ui.companies.browse

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.room.Room
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import live.dots.R
import live.dots.database.AppDatabase
import live.dots.database.model.CompanyShortEntity
import live.dots.model.city.CategoryFilter
import live.dots.model.company.Schedule
import live.dots.model.settings.PageType
import live.dots.repository.AddressRepository
import live.dots.repository.CompaniesRepository
import live.dots.testing.TestData
import live.dots.ui.common.QueryFilter
import live.dots.ui.common.ViewState
import live.dots.ui.companies.CompaniesInteractor
import live.dots.ui.companies.bottominfo.filters.FiltersBottomViewModel
import live.dots.ui.companies.list.pageDestination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.annotation.Config
import live.dots.di.AppComponent
import live.dots.model.general.DeliveryType
import live.dots.ui.companies.list.CompanyListViewModel

/** The rules browsing rests on: where a link's page leads, and what the filters sheet counts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = live.dots.App::class)
class BrowseRulesTest {
    private val scope = CoroutineScope(Dispatchers.IO + Job())
    private val storage = TestData.localStorage(scope)
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java).build()
    private val api = TestData.unusedApi()
    private val interactor = CompaniesInteractor(
        CompaniesRepository(api, database.companyDao(), storage, AddressRepository(api, storage, database.cityDao())),
        storage, database.companyDao(), live.dots.utils.helpers.schedulers.CompanyScheduleHelper()
    )

    @After
    fun tearDown() {
        database.close()
        scope.cancel()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(200) {
            if (condition()) return
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        error("Timed out waiting for $what")
    }

    @Test
    fun eachPageTypeOfALinkLeadsToItsScreen() {
        val company = bundleOf("companyId" to "co-1", "cityId" to "city-1", "companyCategoryId" to "mc-1",
            "itemId" to "it-1", "promotionId" to "pr-1")
        fun flagOf(type: PageType): List<String> = pageDestination(type.value, company)!!.second.keySet()
            .filter { it.startsWith("arg_open_") }
        for (type in listOf(PageType.COMPANY, PageType.COMPANY_CATEGORY, PageType.COMPANY_ITEM, PageType.COMPANY_PROMOTION,
            PageType.COMPANY_INFO, PageType.COMPANY_REVIEWS, PageType.DELIVERY_PRICE, PageType.DELIVERY_TIME)) {
            val (destination, args) = pageDestination(type.value, company)!!
            assertEquals(type.value, R.id.companyDetailsFragment, destination)
            assertEquals("co-1", args.getString("arg_company_id"))
            assertEquals("mc-1", args.getString("arg_category_id"))
            assertEquals("it-1", args.getString("arg_item_id"))
            assertEquals("pr-1", args.getString("arg_promotion_id"))
        }
        assertEquals(emptyList<String>(), flagOf(PageType.COMPANY))
        assertEquals(listOf("arg_open_info"), flagOf(PageType.COMPANY_INFO))
        assertEquals(listOf("arg_open_reviews"), flagOf(PageType.COMPANY_REVIEWS))
        assertEquals(listOf("arg_open_delivery_info"), flagOf(PageType.DELIVERY_PRICE))
        assertEquals(listOf("arg_open_delivery_time_info"), flagOf(PageType.DELIVERY_TIME))

        val order = bundleOf("isFromDeepLink" to true, "orderId" to "o-1", "openDetails" to true)
        val profilePages = mapOf(
            PageType.PROFILE to R.id.profileFragment, PageType.PROFILE_CASHBACK to R.id.cashbackHistoryFragment,
            PageType.PROFILE_ADDRESSES to R.id.addressListFragment, PageType.PROFILE_ACTIVE_ORDERS to R.id.activeOrdersFragment,
            PageType.PROFILE_ACTIVE_ORDERS_INFO to R.id.activeOrdersFragment, PageType.ORDERS_PAY to R.id.activeOrdersFragment,
            PageType.PROFILE_HISTORY_ORDERS to R.id.ordersHistoryFragment,
            PageType.PROFILE_HISTORY_ORDERS_INFO to R.id.ordersHistoryFragment,
        )
        for ((type, destination) in profilePages) {
            val resolved = pageDestination(type.value, order)!!
            assertEquals(type.value, destination, resolved.first)
            assertEquals("o-1", resolved.second.getString("orderId"))
        }
        // A company page without its company, and pages with no screen of their own, lead nowhere.
        assertNull(pageDestination(PageType.COMPANY.value, Bundle()))
        for (type in listOf(PageType.MAIN, PageType.CITY, PageType.CITY_CATEGORY, PageType.WEB_PAGE)) {
            assertNull(type.value, pageDestination(type.value, company))
        }
    }

    private val alwaysOpen = (0..6).map { Schedule(it, "00:00", 0, "00:00", 0, true) }

    private fun company(id: String, online: Boolean, category: String) =
        CompanyShortEntity(id, "company-$id", "Name $id", "Brand $id", null, null, null, 4.0, null, 1, null, null, null,
            listOf(0), online, false, listOf(category), alwaysOpen, null, null, id, false)

    @Test
    fun theFiltersSheetCountsTheCompaniesItsChoicesLeave() {
        runBlocking {
            database.companyDao().insertAll(listOf(company("a", true, "pizza"), company("b", false, "sushi"), company("c", true, "sushi")))
        }
        val sheet = FiltersBottomViewModel(interactor)
        val categories = listOf(CategoryFilter("-1", "All", true), CategoryFilter("pizza", "Pizza", false), CategoryFilter("sushi", "Sushi", false))
        sheet.getFilters(QueryFilter(categoryId = "sushi"), categories)
        waitFor("the count") { sheet.companiesCount.value == 2 }
        // The city offers "open now" and, as some company pays online, "online payment"; a guest gets no favourites.
        val offered = (sheet.companiesFilters.value as ViewState.Data).data
        assertEquals(listOf("1", "2"), offered.map { it.id })
        assertTrue((sheet.categoriesFilters.value as ViewState.Data).data.single { it.isSelected }.id == "sushi")

        sheet.onCompaniesFilterClick("2")
        waitFor("the online-payment count") { sheet.companiesCount.value == 1 }
        sheet.onCategoriesFilterClick("pizza")
        waitFor("the pizza count") { sheet.companiesCount.value == 1 }
        assertEquals("pizza", sheet.queryFilter.categoryId)
        sheet.onCompaniesFilterClick("2")
        sheet.onCategoriesFilterClick("-1")
        waitFor("every company") { sheet.companiesCount.value == 3 }
        assertEquals(listOf(false, false), offered.map { it.isChecked })
    }

    @Test
    fun aDeliveryChipSelectsItsTypeOnceAndALinkWithinTheCityFiltersOrOpens() {
        val app = RuntimeEnvironment.getApplication()
        val list = AppComponent.of(app).viewModelFactory().create(CompanyListViewModel::class.java)
        list.updateDeliveryFilters(app.resources, listOf(DeliveryType(0, "Delivery", false), DeliveryType(2, "Takeaway", false)))
        assertEquals(-1, list.selectedFilterIndex)
        list.onDeliveryFilterClicked(2)
        assertEquals(2, list.queryFilter.deliveryFilter?.id)
        assertEquals(1, list.selectedFilterIndex)
        assertEquals(listOf(false, true), list.filters.map { it.isSelected })
        list.onDeliveryFilterClicked(2)
        assertNull(list.queryFilter.deliveryFilter)
        assertEquals(-1, list.selectedFilterIndex)
        // A category page of the city filters this list; a company page opens the company; a web page can't open here.
        list.resolveNavigation(PageType.CITY_CATEGORY.value to bundleOf("categoryId" to "cat-pizza", "cityId" to "city-kyiv"))
        assertEquals("cat-pizza", list.queryFilter.categoryId)
        assertEquals(Unit, list.resolveNavigation(PageType.COMPANY.value to bundleOf("companyId" to "co-pizza", "cityId" to "city-kyiv")))
        assertEquals(R.id.companyDetailsFragment, list.destinationFlow.value?.first)
        assertNull(list.resolveNavigation(PageType.WEB_PAGE.value to Bundle()))
    }
}
