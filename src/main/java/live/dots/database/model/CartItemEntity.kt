/*
 * Cart row keyed by cartId, holding the chosen modifiers, a count, and the item's fields stored as
 * its own columns through Embedded.
 */
package live.dots.database.model

import androidx.annotation.NonNull
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import live.dots.model.item.modifiers.Modifier

@Entity(tableName = "cart_items")
data class CartItemEntity(
    @PrimaryKey @NonNull var cartId: String?,
    var modifiers: List<Modifier>,
    var count: Int,
    @Embedded var item: ItemEntity
)
