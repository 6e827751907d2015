/*
 * Flow collector that ignores each emitted value and only asks the controller to update.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class CallbackCollectorD implements FlowCollector {

    public final ScreenController controller;

    public CallbackCollectorD(ScreenController controller) {
        this.controller = controller;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // Repeated emissions each cause their own update() call, and none are merged or skipped
        // here.
        controller.update();
        return Unit.INSTANCE;
    }

}
