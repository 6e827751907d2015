/*
 * Suspend callback that marks option one as loading on the view model's option states, then awaits
 * its loadPending call.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class LoadPendingSuspendLambda(
    val viewModel: PaymentViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.optionStates.value = PayState.Option1Loading
        viewModel.loadPending()
    }
}
