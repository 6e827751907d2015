/*
 * Callback that hides a dialog by setting the shared Compose boolean state to false.
 */
package unnamed

import androidx.compose.runtime.MutableState

class HideDialogLambda(
    val flagState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        flagState.value = false
    }
}
