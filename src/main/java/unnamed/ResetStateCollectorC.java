/*
 * On any emission, whatever its value, writes PayState.Idle into the PaymentStateViewModel's
 * payState and completes with Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ResetStateCollectorC implements FlowCollector {

    public final PaymentStateViewModel viewModel;

    public ResetStateCollectorC(PaymentStateViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        viewModel.payState.setValue(PayState.Idle);
        return Unit.INSTANCE;
    }

}
