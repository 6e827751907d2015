/*
 * Room DAO for the companies table, with bulk read, full clear and batch insert.
 */
package live.dots.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import live.dots.database.model.CompanyShortEntity

@Dao
interface CompanyDao {
    @Query("SELECT * FROM companies")
    suspend fun getAll(): List<CompanyShortEntity>

    @Query("DELETE FROM companies")
    suspend fun deleteAll()

    /**
     * A company whose id is already stored replaces that row, so repeated inserts never fail on
     * the key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(companies: List<CompanyShortEntity>)
}
