package live.dots.ui.common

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
