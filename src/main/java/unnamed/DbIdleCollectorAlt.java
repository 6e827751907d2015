/*
 * Returns MassPayViewModel's payState to Idle each time the flow emits, whatever the value.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class DbIdleCollectorAlt implements FlowCollector {

    public final MassPayViewModel viewModel;

    public DbIdleCollectorAlt(MassPayViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // Returns Unit at once, so each emission costs exactly one state write.
        viewModel.payState.setValue(PayState.Idle);
        return Unit.INSTANCE;
    }

}
