/*
 * Loads one page of user notifications from the shared offset and publishes the list through
 * viewState, or Error on any exception. offset and hasNext carry paging between calls, and a
 * trailing LoadMoreModel marks that more exists.
 */
package live.dots.ui.notifications

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.ui.common.ViewState
import live.dots.ui.models.notification.LoadMoreModel
import live.dots.ui.models.notification.UserNotificationModel

internal suspend fun NotificationsViewModel.loadUserNotifications(
    isRefreshing: Boolean
) {
    // Captured before Loading overwrites it, so earlier rows can still be kept.
    val previousState = viewState.value

    if (!isRefreshing) {
        viewState.value = ViewState.Loading
    }

    try {
        val models = ((previousState as? ViewState.Data<*>)?.data as List<ViewModel>?
            ?: listOf()).toMutableList()

        getTimezone()

        val response = userRepository.getUserNotifications(offset)

        val adapterItems = response.first.map { notification ->
            UserNotificationModel(notification)
        }

        hasNext = response.second

        // Later pages keep earlier rows minus the old LoadMoreModel, while offset 0 starts afresh.
        val newModels = if (offset > 0) {
            models.filterNot { it is LoadMoreModel }.toMutableList()
        } else {
            mutableListOf()
        }

        val newList = newModels.apply {
            addAll(adapterItems)
        }

        if (hasNext) {
            newList.add(LoadMoreModel())
            // E.g. offset 20 plus a page of 20 gives 40.
            offset += adapterItems.size
        } else {
            offset = 0
        }

        viewState.value = ViewState.Data(newList)
    } catch (e: Exception) {
        viewState.value = ViewState.Error(e)
    }
}
