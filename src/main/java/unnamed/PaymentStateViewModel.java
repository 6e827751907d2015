package unnamed;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Holds the pay state of a payment screen, Idle until a payment starts.
 */
public class PaymentStateViewModel extends ViewModel {
    public final MutableStateFlow<PayState> payState = StateFlowKt.MutableStateFlow(PayState.Idle);
}
