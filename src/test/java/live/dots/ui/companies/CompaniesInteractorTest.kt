/*
 * Checks CompaniesInteractor's list filters and search over company rows cached in an in-memory
 * Room database. The interactor is built from a CompaniesRepository, test storage, the company DAO
 * and a CompanyScheduleHelper. Each test inserts rows through the DAO and then compares the ids or
 * counts the interactor returns. Storage settings such as the time zone and multi-catalog mode are
 * changed mid-test to show how they affect the results.
 */
package live.dots.ui.companies

import androidx.room.Room
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import live.dots.database.AppDatabase
import live.dots.database.model.CompanyShortEntity
import live.dots.model.company.Schedule
import live.dots.repository.AddressRepository
import live.dots.repository.CompaniesRepository
import live.dots.testing.TestData
import live.dots.ui.common.QueryFilter
import live.dots.ui.models.filters.CompanyFilterModel
import live.dots.ui.models.filters.DeliveryFilterModel
import live.dots.utils.helpers.schedulers.CompanyScheduleHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The company list's filters, over the companies cached in the database. */
@RunWith(RobolectricTestRunner::class)
class CompaniesInteractorTest {
    private val scope = CoroutineScope(Dispatchers.IO + Job())
    private val storage = TestData.localStorage(scope)
    /**
     * JUnit creates a new test instance for each test, so each test gets an empty database.
     */
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java).build()
    private val api = TestData.unusedApi()
    private val interactor = CompaniesInteractor(
        CompaniesRepository(api, database.companyDao(), storage, AddressRepository(api, storage, database.cityDao())),
        storage, database.companyDao(), CompanyScheduleHelper()
    )
    /**
     * Each of the seven days, 0 to 6, runs from 00:00 to 00:00 with the flag set to true.
     */
    private val alwaysOpen = (0..6).map { Schedule(it, "00:00", 0, "00:00", 0, true) }

    /**
     * Rows are built positionally. Only status, delivery types, online and terminal flags,
     * category, hours and favourite vary, and the id is reused in the second-to-last field.
     */
    private fun company(id: String, status: Int, schedule: List<Schedule>, online: Boolean, terminal: Boolean, delivery: List<Int>, category: String, favorite: Boolean) =
        CompanyShortEntity(id, "company-$id", "Name $id", "Brand $id", null, null, null, 4.0, null, status, null, null, null,
            delivery, online, terminal, listOf(category), schedule, null, null, id, favorite)

    private fun ids(filter: QueryFilter) = runBlocking { interactor.getCompanies(filter).map { it.id } }

    private fun checked(id: String) = QueryFilter(companyFilters = listOf(CompanyFilterModel(id, true)))

    @After
    fun tearDown() {
        // The database is closed and the storage scope cancelled so that nothing outlives the
        // test.
        database.close()
        scope.cancel()
    }

    @Test
    fun checkedFiltersNarrowTheCachedCompanies() = runBlocking {
        database.companyDao().insertAll(listOf(
            company("a", 1, alwaysOpen, online = true, terminal = false, delivery = listOf(0), category = "pizza", favorite = true),
            company("b", 1, emptyList(), online = false, terminal = false, delivery = listOf(1), category = "sushi", favorite = false),
            company("c", 2, alwaysOpen, online = false, terminal = true, delivery = listOf(0, 1), category = "pizza", favorite = false)
        ))
        // A category of "-1" leaves every row in, in insertion order.
        assertEquals(listOf("a", "b", "c"), ids(QueryFilter(categoryId = "-1")))
        // "c" has the same hours as "a" but status 2, and it is left out. "b" has no hours.
        assertEquals(listOf("a"), ids(checked("1")))
        // "a" is online and "c" has a terminal, so both pass, while "b" has neither.
        assertEquals(listOf("a", "c"), ids(checked("2")))
        // Only "a" is a favourite.
        assertEquals(listOf("a"), ids(checked("3")))
        // "a" is pizza but has delivery type 0 only, while "c" also lists type 1.
        assertEquals(listOf("c"), ids(QueryFilter(categoryId = "pizza", deliveryFilter = DeliveryFilterModel(1, "Pickup", true))))
        // Only filters 1 and 2 are offered here.
        assertEquals(listOf("1", "2"), interactor.getCompaniesFilters().map { it.id })
        // "Open now" reads the hours in the city's stored zone, not the phone's: "d" opens this hour there.
        storage.setTimezone("Pacific/Kiritimati")
        val there = Calendar.getInstance(TimeZone.getTimeZone("Pacific/Kiritimati"))
        val hour = there.get(Calendar.HOUR_OF_DAY)
        // The window runs from this hour to two hours on, wrapping past midnight through % 24, so
        // hour 23 closes at "1:00". The day comes from the same zone's calendar.
        val hours = listOf(Schedule(CompanyScheduleHelper().dayOf(there), "$hour:00", 0, "${(hour + 2) % 24}:00", 0, true))
        database.companyDao().insertAll(listOf(company("d", 1, hours, false, false, listOf(0), "pizza", false)))
        // Rows come back in insertion order, with "d" after "a".
        assertEquals(listOf("a", "d"), ids(checked("1")))
    }

    @Test
    fun searchMatchesTheBrandNameInMultiCatalog() = runBlocking {
        database.companyDao().insertAll(listOf(company("a", 1, alwaysOpen, true, false, listOf(0), "pizza", false)))
        // The query matches "Name a" regardless of case. In multi-catalog mode the name no longer
        // matches, but "BRAND" matches the brand "Brand a".
        assertEquals(1, interactor.getCompanyByQuery("name A").size)
        storage.setMultiCatalogActive(true)
        assertEquals(0, interactor.getCompanyByQuery("name A").size)
        assertEquals(1, interactor.getCompanyByQuery("BRAND").size)
    }
}
