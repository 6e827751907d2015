/*
 * Reads the current city's support phone once into a state flow for the support screen.
 */
package live.dots.ui.support

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import live.dots.repository.AddressRepository
import live.dots.ui.common.CoroutineViewModel

/** The current city's support phone, for the support screen. */
class SupportViewModel @Inject constructor(
    private val addressRepository: AddressRepository
) : CoroutineViewModel() {

    /**
     * Stays null until loaded, and after that when the city flow ends empty or the city has no
     * phone.
     */
    val supportPhone = MutableStateFlow<String?>(null)

    init {
        // firstOrNull takes only the first city emitted, so later city changes are not followed.
        launch { supportPhone.value = addressRepository.currentCity().firstOrNull()?.supportPhone }
    }
}
