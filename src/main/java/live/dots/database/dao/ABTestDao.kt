/*
 * Room DAO for the ab_tests table, with bulk read, clear and batch insert working over the whole
 * table rather than single rows.
 */
package live.dots.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import live.dots.database.model.ABTestEntity

@Dao
interface ABTestDao {
    @Query("SELECT * FROM ab_tests")
    suspend fun getAll(): List<ABTestEntity>

    @Query("DELETE FROM ab_tests")
    suspend fun deleteAll()

    /**
     * A test whose id is already stored overwrites that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(tests: List<ABTestEntity>)
}
