/*
 * Reads the four messenger chat addresses from local storage into state flows that the messengers
 * screen can observe.
 */
package live.dots.ui.support

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.dots.local.LocalStorageService
import live.dots.ui.common.CoroutineViewModel

/** The account's messenger chats, as the settings give them ("" where a messenger has none). */
class MessengersViewModel @Inject constructor(
    private val localStorageService: LocalStorageService
) : CoroutineViewModel() {

    /**
     * Each flow holds null until the init coroutine has read its value, so null here means not yet
     * loaded.
     */
    val whatsappChatUrl = MutableStateFlow<String?>(null)
    val telegramChatUrl = MutableStateFlow<String?>(null)
    val viberChatUrl = MutableStateFlow<String?>(null)
    val messengerChatUrl = MutableStateFlow<String?>(null)

    init {
        // The four reads run one after another in one coroutine, so the flows fill in this order.
        launch {
            whatsappChatUrl.value = localStorageService.getWhatsappChatUrl()
            telegramChatUrl.value = localStorageService.getTelegramChatUrl()
            viberChatUrl.value = localStorageService.getViberChatUrl()
            messengerChatUrl.value = localStorageService.getMessengerChatUrl()
        }
    }
}
