package live.dots.database.model

import androidx.room.Entity

@Entity(tableName = "user_states")
data class UserStateEntity(
    var unreadNotificationsCount: Int = 0,
    var activeOrdersCount: Int = 0
)
