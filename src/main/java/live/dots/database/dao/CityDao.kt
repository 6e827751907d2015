/*
 * Room DAO that caches cities and lets callers observe one city by id.
 */
package live.dots.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import live.dots.database.model.CityEntity

@Dao
interface CityDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(city: CityEntity)

    /**
     * Emits null when no row has that id, and runs again after any change to cities.
     */
    @Query("SELECT * FROM cities WHERE id = ?")
    fun city(id: String): Flow<CityEntity?>
}
