/*
 * Room DAO for the local cart in the cart_items table. Writes go through insert, update and
 * delete, and the two Flow queries re-emit after each such change. The suspend queries return a
 * one-time snapshot instead.
 */
package live.dots.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import live.dots.database.model.CartItemEntity

@Dao
interface CartItemDao {
    /**
     * An item whose primary key already exists replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(cartItem: CartItemEntity)

    /**
     * Rows are matched by primary key, and items not in the table are ignored.
     */
    @Delete
    suspend fun delete(cartItems: List<CartItemEntity>)

    @Update
    suspend fun update(cartItem: CartItemEntity)

    @Query("SELECT * FROM cart_items")
    fun cartItems(): Flow<List<CartItemEntity>>

    /**
     * COUNT(cartId) skips rows whose cartId is NULL, so it can be lower than the row count.
     */
    @Query("SELECT COUNT(cartId) FROM cart_items")
    fun getCountOfItemsInCart(): Flow<Int?>

    @Query("SELECT COUNT(cartId) FROM cart_items")
    suspend fun getCountOfItems(): Int?

    @Query("SELECT * FROM cart_items")
    suspend fun getAll(): List<CartItemEntity>

    @Query("DELETE FROM cart_items")
    suspend fun deleteAll()
}
