/*
 * Runs the Room DAOs against an in-memory database. Each test writes entities through one DAO and
 * reads them back through the same DAO, checking four things: that a later row replaces an earlier
 * one with the same key, how empty reads come back, that deletes take effect, and that list and
 * schedule fields survive storage. The suspend and Flow queries are driven with runBlocking.
 */
package live.dots.database

import androidx.room.Room
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import live.dots.database.model.ABTestEntity
import live.dots.database.model.CategoryItemEntity
import live.dots.database.model.CompanyItemsEntity
import live.dots.database.model.CompanyShortEntity
import live.dots.database.model.OrderReviewEntity
import live.dots.database.model.UserStateEntity
import live.dots.mapper.toDataModel
import live.dots.model.company.Schedule
import live.dots.testing.TestData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The queries of the hand-written DAOs, run against Robolectric's SQLite. */
@RunWith(RobolectricTestRunner::class)
class DaoTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own empty
     * database, and nothing in memory outlives it.
     */
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java).build()

    /**
     * Releases the database this test instance built.
     */
    @After
    fun tearDown() = database.close()

    @Test
    fun reviewsAreKeptOnePerOrder() = runBlocking {
        val reviews = database.orderReviewDao()
        reviews.insert(OrderReviewEntity("order-1", null, 3, "slow", 0, "", false))
        // Both reviews have the same order id, yet getAll returns only the second, so the later
        // insert is expected to replace the earlier row, not add a second one.
        reviews.insert(OrderReviewEntity("order-1", "r1", 5, "fine", 4, "kind", true))
        assertEquals(listOf(OrderReviewEntity("order-1", "r1", 5, "fine", 4, "kind", true)), reviews.getAll())
        // An order with no stored review reads as null rather than throwing.
        assertNull(reviews.getOrderReview("order-2"))
        reviews.deleteByOrderId("order-1")
        assertNull(reviews.getOrderReview("order-1"))
    }

    @Test
    fun userStateIsEmptyUntilInserted() = runBlocking {
        val states = database.userStateDao()
        // Before any insert, the Flow's first emission is null, so an empty table emits null
        // instead of waiting for a row.
        assertNull(states.userState().first())
        states.insert(UserStateEntity(2, 1))
        assertEquals(UserStateEntity(2, 1), states.userState().first())
        // After deleteAll, the Flow emits null again.
        states.deleteAll()
        assertNull(states.userState().first())
    }

    @Test
    fun companiesReadBackWithTheirListsAndSchedules() = runBlocking {
        // Fills the list-typed fields (ints, strings and a Schedule), so an equal read-back shows
        // they survive conversion; 32400 and 79200 are 9 × 3600 and 22 × 3600, matching "09:00"
        // and "22:00" in seconds.
        val company = CompanyShortEntity(
            "c1", null, "Pizza", null, null, null, null, 4.5, null, 1, null, null, null, listOf(0, 2),
            true, false, listOf("pizza"), listOf(Schedule(0, "09:00", 32400, "22:00", 79200, true)), null, null, "pizza", isFavorite = true
        )
        database.companyDao().insertAll(listOf(company))
        // Data-class equality compares every field, the converted lists included.
        assertEquals(listOf(company), database.companyDao().getAll())
        database.companyDao().deleteAll()
        assertTrue(database.companyDao().getAll().isEmpty())
    }

    @Test
    fun companyItemsAreFoundByCompanyOnly() = runBlocking {
        val items = database.itemsDao()
        val category = CategoryItemEntity("cat", "Pizza", 0, listOf(TestData.item("i1").toDataModel()), null, false, true, null)
        items.insertAll(CompanyItemsEntity("c1", listOf(category)))
        assertEquals(listOf(category), items.getAll("c1").categoryItems)
        // A company with no stored row doesn't read as null; runCatching captures the thrown
        // exception so the assertion can check that it is an IllegalStateException.
        val missing = runCatching { items.getAll("c2") }.exceptionOrNull()
        assertTrue(missing is IllegalStateException)
    }

    @Test
    fun abTestsAreStored() = runBlocking {
        // A single insert reads back unchanged.
        database.abTestDao().insertAll(listOf(ABTestEntity("t1", "green-button")))
        assertEquals(listOf(ABTestEntity("t1", "green-button")), database.abTestDao().getAll())
    }
}
