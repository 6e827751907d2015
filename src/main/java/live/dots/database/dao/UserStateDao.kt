/*
 * Keeps user state; userState emits the first stored row, or null when there is none, and emits
 * again as inserts or deletes change the table.
 */
package live.dots.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import live.dots.database.model.UserStateEntity

@Dao
interface UserStateDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(state: UserStateEntity)

    @Query("SELECT * FROM user_states")
    fun userState(): Flow<UserStateEntity?>

    @Query("DELETE FROM user_states")
    suspend fun deleteAll()
}
