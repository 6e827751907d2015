package live.dots.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import live.dots.database.model.CompanyItemsEntity

/**
 * One row per company: its categories with their items, priced for the address they were loaded
 * for. getAll throws when the company has no row.
 */
@Dao
interface ItemsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(companyItems: CompanyItemsEntity)

    @Query("SELECT * FROM company_items WHERE companyId = :companyId")
    suspend fun getAll(companyId: String): CompanyItemsEntity
}
