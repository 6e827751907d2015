package live.dots.ui.companies.details.media_popup

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import live.dots.ui.common.CoroutineViewModel

/** The media stories shown so far: the ids seen before plus each story the user reaches. */
@HiltViewModel
class MediaPopupViewModel @Inject constructor() : CoroutineViewModel() {

    private val seenIds = mutableListOf<String>()
    val seenNotificationIds: List<String> get() = seenIds.toList()

    fun setSeenNotificationIds(ids: List<String>) {
        seenIds.clear()
        seenIds.addAll(ids)
    }

    fun addNotificationIdToSeenList(id: String) {
        if (id !in seenIds) seenIds.add(id)
    }
}
