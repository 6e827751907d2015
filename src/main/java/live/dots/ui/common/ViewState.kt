package live.dots.ui.common

/**
 * What a screen shows for a view model's work. Not sealed: screens branch on the states they
 * handle and leave the rest. Data compares by identity, so a state flow emits it again for the
 * same (changed) object.
 */
abstract class ViewState<out T> {
    object Idle : ViewState<Nothing>()
    object Loading : ViewState<Nothing>()
    object Empty : ViewState<Nothing>()
    object Success : ViewState<Nothing>()
    class Error(val error: Exception) : ViewState<Nothing>()
    class Data<out T>(val data: T) : ViewState<T>()
}

// ------------------------------------------------------------------
//                          WHEN ANALOG
// ------------------------------------------------------------------
fun <T> ViewState<T>.doOn(
    idle: () -> Unit = {},
    showProgress: () -> Unit = {},
    error: (Exception) -> Unit = {},
    success: () -> Unit = {},
    data: (T) -> Unit = {},
) {
    // Any callback left out is a no-op. Success carries no payload; only Error and Data pass
    // values on.
    when (this) {
        is ViewState.Idle -> idle()
        is ViewState.Loading -> showProgress()
        is ViewState.Error -> error(this.error)
        is ViewState.Success -> success()
        is ViewState.Data -> data(this.data)
    }
}
