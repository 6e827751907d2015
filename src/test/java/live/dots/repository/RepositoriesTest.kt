/*
 * Tests the cart, user and address repositories against a real Room database and a
 * LocalStorageService over DataStore, with an ApiService that these tests don't call. open builds
 * the database under the app's own name, so closing and reopening it reads the same file, as a
 * restart would, while the storage made once in setUp stays. tearDown closes the database and
 * cancels the scope the storage's DataStore runs in.
 */
package live.dots.repository

import androidx.room.Room
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import live.dots.analytic.AnalyticManager
import live.dots.database.AppDatabase
import live.dots.database.model.CityEntity
import live.dots.database.model.UserStateEntity
import live.dots.local.LocalStorageService
import live.dots.model.address.Position
import live.dots.model.address.UserAddress
import live.dots.model.city.Currency
import live.dots.model.profile.UserState
import live.dots.testing.TestData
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

@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {
    /**
     * The Job lets tearDown cancel every coroutine the DataStore starts in this scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())
    private lateinit var storage: LocalStorageService
    private lateinit var database: AppDatabase
    private lateinit var cart: CartRepository

    /**
     * Each call builds a new CartRepository on the new database's DAO, keeping the same storage.
     */
    private fun open() {
        database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java, AppDatabase.NAME).build()
        cart = CartRepository(TestData.unusedApi(), database.cartItemDao(), storage)
    }

    @Before
    fun setUp() {
        storage = TestData.localStorage(scope)
        open()
    }

    @After
    fun tearDown() {
        database.close()
        scope.cancel()
    }

    @Test
    fun sameItemAndModifiersShareOneRowThatSurvivesARestart() = runBlocking {
        storage.setCurrentCityId("kyiv")
        val cheese = listOf(TestData.modifier("cheese"))
        // Rows are keyed by item and modifiers: cheese 2, then cheese 1, then the id-only add make
        // 2 + 1 + 1 = 4 on one row; the add without modifiers is a second row of 1.
        cart.addItemToCart(cheese, 2, TestData.item("pizza"))
        cart.addItemToCart(cheese, 1, TestData.item("pizza"))
        cart.addItemToCart(null, 1, TestData.item("pizza"))
        cart.addItemToCart(cheese, "pizza")

        // Closing and reopening proves the counts come from the file and not from the old
        // instance.
        database.close()
        open()

        val rows = cart.cartItems().sortedBy { it.count }
        assertEquals(2, cart.countOfItemsInCart())
        assertEquals(listOf(1, 4), rows.map { it.count })
        assertEquals(listOf("cheese"), rows[1].modifiers.map { it.id })
        assertEquals(2, rows.map { it.id }.distinct().size)
        // The cart keeps the city that was current when it was filled.
        assertEquals("kyiv", storage.getCartCityId())
    }

    @Test
    fun removingStopsAtZeroAndZeroRowsGoOnlyWhenAsked() = runBlocking {
        cart.addItemToCart(null, 1, TestData.item("soup"))
        // 1 minus 1 leaves 0, and the second delete stays at 0; the row is kept, so the cart still
        // counts one line.
        cart.deleteItemFromCart(null, "soup")
        cart.deleteItemFromCart(null, "soup")
        assertEquals(0, cart.cartItems().single().count)
        assertEquals(1, cart.countOfItemsInCart())

        cart.deleteItemsWithZeroCountInCart()
        assertEquals(0, cart.countOfItemsInCart())
        // The id-only add raises an existing row; with no row left it creates none, so the cart
        // stays empty.
        cart.addItemToCart(null, "soup")
        assertTrue(cart.cartItems().isEmpty())
    }

    @Test
    fun weightItemsAreFoundUntilTheCartIsCleared() = runBlocking {
        cart.addItemToCart(null, 1, TestData.item("bread"))
        assertFalse(cart.checkIfCartHasWeightItems())
        // An item whose foodTypes holds foodTypeWeight is what the check looks for; clearCart
        // removes it.
        cart.addItemToCart(null, 1, TestData.item("cheese", foodTypes = listOf("foodTypeWeight")))
        assertTrue(cart.checkIfCartHasWeightItems())
        cart.clearCart()
        assertFalse(cart.checkIfCartHasWeightItems())
    }

    @Test
    fun aSignedOutUserGetsAnEmptyStateWithoutAskingTheServer() = runBlocking {
        val users = UserRepository(storage, TestData.unusedApi(), database.userStateDao(), AnalyticManager(emptyList()))
        // A cached state is inserted first, so the test shows it is replaced by the empty one, not
        // merely absent; the storage has no user id or token here.
        database.userStateDao().insert(UserStateEntity(3, 2))
        users.updateUserState()
        assertEquals(UserState(0, 0), users.userState.first())
    }

    @Test
    fun theAddressAndTheCachedCurrentCityAreKept() = runBlocking {
        val addresses = AddressRepository(TestData.unusedApi(), storage, database.cityDao())
        assertNull(addresses.savedUserAddress())
        val home = UserAddress("a1", 0, "kyiv", "Kyiv", "Main st", "1", null, null, null, "Home", Position(50.4, 30.5), true)
        addresses.saveUserAddress(home)
        assertEquals(home, addresses.savedUserAddress())

        storage.setCurrentCityId("kyiv")
        // currentCity finds the city by the stored current city id, so it returns the row just
        // inserted with its timezone.
        database.cityDao().insert(CityEntity("kyiv", "Kyiv", "kyiv", null, 1, false, "Europe/Kyiv", Currency("%s ₴", "UAH"),
            null, null, emptyList(), emptyList(), null, null, null, null, Position(50.45, 30.52)))
        assertEquals("Europe/Kyiv", addresses.currentCity().first().timezone)
    }
}
