/*
 * Row of the ab_tests table, keyed by id, holding one test key.
 */
package live.dots.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ab_tests")
data class ABTestEntity(@PrimaryKey var id: String, var testKey: String)
