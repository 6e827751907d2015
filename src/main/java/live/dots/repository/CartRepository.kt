/*
 * Reads and writes the cart rows through CartItemDao, and builds the cart-info request from a list
 * of cart lines. Each change to a count first finds its row with findRow, which reads every row
 * and matches on the item id and an equal modifier list, and then writes the changed row back.
 * Only a first add of an item with its modifiers creates a row; that row's id is taken from a
 * counter in local storage, and the cart is marked with the city that is current at that moment.
 */
package live.dots.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import live.dots.database.dao.CartItemDao
import live.dots.database.model.CartItemEntity
import live.dots.dto.cart.CartInfoResponse
import live.dots.local.LocalStorageService
import live.dots.mapper.toDataModel
import live.dots.mapper.toModel
import live.dots.model.cart.CartItem
import live.dots.model.item.FoodType
import live.dots.model.item.Item
import live.dots.model.item.modifiers.Modifier
import live.dots.network.ApiService

/**
 * The cart lives in the database, one row per item and choice of modifiers. Adding the same item
 * with the same modifiers raises the count of its row; removing lowers it, down to 0, and rows
 * at 0 stay until deleteItemsWithZeroCountInCart.
 */
class CartRepository(
    private val apiService: ApiService,
    private val cartItemDao: CartItemDao,
    private val localStorageService: LocalStorageService
) {

    suspend fun cartItems(): List<CartItem> = cartItemDao.getAll().map { it.toModel() }

    fun getCartItems(): Flow<List<CartItem>> = cartItemDao.cartItems().map { list -> list.map { it.toModel() } }

    /**
     * A null from the DAO counts as an empty cart, so the result is 0.
     */
    suspend fun countOfItemsInCart(): Int = cartItemDao.getCountOfItems() ?: 0

    suspend fun clearCart() {
        cartItemDao.deleteAll()
    }

    /**
     * The items are sent exactly as given, so the caller decides which lines go in, including any
     * at count 0.
     */
    suspend fun getCartInfo(companyId: String, items: List<CartItem>): CartInfoResponse {
        val body = hashMapOf<String, Any>(
            "company" to companyId,
            "items" to items.map {
                // Each line becomes its item id, its count, and the id and count of each of its
                // modifiers.
                mapOf("id" to it.item.id, "count" to it.count, "modifiers" to it.modifiers.map { m -> mapOf("id" to m.id, "count" to m.count) })
            }
        )
        return apiService.getCartInfo(body)
    }

    /**
     * Adds count to the matching row, or creates a new row when this item has no row with these
     * modifiers.
     */
    suspend fun addItemToCart(modifiers: List<Modifier>?, count: Int, item: Item) {
        val row = findRow(modifiers, item.id)
        if (row != null) {
            // The count adds on, so a row at 2 that is given 3 becomes 5.
            row.count += count
            cartItemDao.update(row)
            return
        }
        // The new row's id comes from the stored counter: with 4 stored, 5 is stored first and
        // this row gets the id "5", so the next new row gets "6".
        val cartId = localStorageService.getCartId() + 1
        localStorageService.setCartId(cartId)
        // The cart's city is overwritten with each new row, so the city of the last new row is the
        // one that stands for the cart.
        localStorageService.setCartCityId(localStorageService.getCurrentCityId())
        // Null modifiers are stored as an empty list, which is why findRow treats null as empty
        // when it matches.
        cartItemDao.insert(CartItemEntity(cartId.toString(), modifiers ?: emptyList(), count, item.toDataModel()))
    }

    /**
     * Adds one only to a row that already exists; without a matching row nothing happens, because
     * an Item is needed to create a row.
     */
    suspend fun addItemToCart(modifiers: List<Modifier>?, itemId: String) {
        val row = findRow(modifiers, itemId) ?: return
        row.count += 1
        cartItemDao.update(row)
    }

    suspend fun deleteItemFromCart(modifiers: List<Modifier>?, itemId: String) {
        val row = findRow(modifiers, itemId) ?: return
        // The count stops at 0, so removing from a row that is already at 0 does nothing.
        if (row.count == 0) return
        row.count -= 1
        cartItemDao.update(row)
    }

    suspend fun deleteItemsWithZeroCountInCart() {
        // Reads all rows and removes those at 0 in a single delete call.
        cartItemDao.delete(cartItemDao.getAll().filter { it.count == 0 })
    }

    /**
     * True when the item of any row lists the value of the weight food type.
     */
    suspend fun checkIfCartHasWeightItems(): Boolean =
        cartItemDao.getAll().any { it.item.foodTypes.contains(FoodType.WEIGHT.value) }

    private suspend fun findRow(modifiers: List<Modifier>?, itemId: String): CartItemEntity? {
        val wanted = modifiers ?: emptyList()
        // The lists compare element by element and in order, so the same modifiers in another
        // order do not match and end up as another row.
        return cartItemDao.getAll().find { it.item.itemId == itemId && it.modifiers == wanted }
    }
}
