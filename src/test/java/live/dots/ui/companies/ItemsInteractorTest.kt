/*
 * Checks that the items interactor turns a company's menu cached in an in-memory Room database
 * into items that carry their cart counts and promoted prices. The interactor, the cart repository
 * and the company repository all share one database and one local storage, so cart rows written
 * through the cart repository are what the interactor counts. The test seeds the menu, adds cart
 * rows, then reads the interactor's result for company "c1".
 */
package live.dots.ui.companies

import androidx.room.Room
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import live.dots.database.AppDatabase
import live.dots.database.model.CategoryItemEntity
import live.dots.database.model.CompanyItemsEntity
import live.dots.mapper.toDataModel
import live.dots.repository.AddressRepository
import live.dots.repository.CartRepository
import live.dots.repository.CompaniesRepository
import live.dots.repository.ItemsRepository
import live.dots.testing.TestData
import live.dots.utils.helpers.schedulers.PromotionScheduleHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ItemsInteractorTest {
    /**
     * Its own Job lets tearDown cancel whatever the storage launches in this scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())
    private val storage = TestData.localStorage(scope)
    /**
     * JUnit makes a new instance for each test, so each test gets an empty database.
     */
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java).build()
    private val api = TestData.unusedApi()

    @After
    fun tearDown() {
        database.close()
        // Cancelled after the database is closed, which stops storage work that outlives the test.
        scope.cancel()
    }

    @Test
    fun theCachedMenuShowsCartCountsAndPromotionPrices() = runBlocking {
        val interactor = ItemsInteractor(
            ItemsRepository(api), CompaniesRepository(api, database.companyDao(), storage, AddressRepository(api, storage, database.cityDao())),
            PromotionScheduleHelper(), storage, database.cartItemDao(), database.itemsDao()
        )
        // The 10 percent promotion on a price of 200 gives the promoted price of 180 asserted
        // below.
        val pizza = TestData.item("pizza", 200.0, promotions = listOf(TestData.promotion(10f, "percent")))
        // Pizza comes before soup here, and that order is the order of the counts asserted below.
        database.itemsDao().insertAll(CompanyItemsEntity("c1", listOf(
            CategoryItemEntity("cat", "Pizza", 0, listOf(pizza.toDataModel(), TestData.item("soup").toDataModel()), null, false, true, null)
        )))
        val cart = CartRepository(api, database.cartItemDao(), storage)
        // Two rows for the same pizza, one without modifiers (2) and one with cheese (3). The
        // interactor's count sums them per item: 2 + 3 = 5. Soup has no row, so its count is 0.
        cart.addItemToCart(null, 2, pizza)
        cart.addItemToCart(listOf(TestData.modifier("cheese")), 3, pizza)

        // single() fails unless exactly one element comes back.
        val items = interactor.getItemsWithItemsCountInCart("c1").single().items
        assertEquals(listOf(5, 0), items.map { it.count })
        // Doubles are compared within 0.001.
        assertEquals(180.0, items[0].promotionPrice!!, 0.001)
    }
}
