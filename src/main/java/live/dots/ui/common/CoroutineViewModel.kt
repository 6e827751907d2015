package live.dots.ui.common

import androidx.lifecycle.ViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * A view model that is its own coroutine scope on the main thread. One failed launch does not
 * cancel the others; all are cancelled when the view model is cleared.
 */
abstract class CoroutineViewModel : ViewModel(), CoroutineScope {

    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    override fun onCleared() {
        super.onCleared()
        cancel()
    }
}
