/*
 * One company_items row, keyed by company id, holding that company's category list.
 */
package live.dots.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "company_items")
data class CompanyItemsEntity(@PrimaryKey var companyId: String, var categoryItems: List<CategoryItemEntity>)
