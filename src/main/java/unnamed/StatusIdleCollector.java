/*
 * Resets the StateHolder's status to PayState.Idle whenever the flow emits. The emitted value is
 * never read, and repeated emissions leave the status Idle.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class StatusIdleCollector implements FlowCollector {

    public final StateHolder processor;

    public StatusIdleCollector(StateHolder processor) {
        this.processor = processor;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        processor.status.setValue(PayState.Idle);
        return Unit.INSTANCE;
    }

}
