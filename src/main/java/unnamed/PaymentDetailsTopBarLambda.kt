/*
 * Top bar content for the payment details screen. It shows the payment title and reports whether
 * the scroll state has left the top. It uses the SDK's configured back icon, with a back action
 * bound to the given activity.
 */
package unnamed

import androidx.activity.ComponentActivity
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.portmone.ecomsdk.PortmoneSDK
import com.portmone.ecomsdk.R

class PaymentDetailsTopBarLambda(
    val scrollState: ScrollState,
    val activity: ComponentActivity
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        PaymentTopBar(
            stringResource(R.string.payment_title),
            scrollState.value != 0,
            icon = PortmoneSDK.appStyle.backButtonIconId,
            back = BackButtonLambda(activity = activity)
        )
    }
}
