package unnamed;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Holds the status of a payment, Idle until a payment starts.
 */
public class StateHolder {
    public final MutableStateFlow<PayState> status = StateFlowKt.MutableStateFlow(PayState.Idle);
}
