/*
 * Reads the stored JSON list of seen media notification ids and passes it on, or passes an empty
 * list if none is stored.
 */
package live.dots.ui.companies.categories

import com.google.gson.Gson
import live.dots.model.general.IdsList

internal suspend fun CategoriesViewModel.getMediaNotifications() {
    val list = try {
        Gson().fromJson(
            localStorageService.getSeenMediaNotifications(),
            IdsList::class.java
        ).ids
    } catch (ignored: NullPointerException) {
        emptyList()
    }
    setSeenMediaNotificationIds(seenMediaNotificationIds = list)
}
