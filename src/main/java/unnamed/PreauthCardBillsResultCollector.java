/*
 * Handles each payment outcome for PreauthCardBillsActivity. It unpacks a result and a
 * show-success flag from the emitted pair, logs two lines, and then hands both values with the
 * activity to PaymentResultHandler.
 */
package unnamed;

import com.portmone.ecomsdk.data.payment_result.PaymentResult;
import com.portmone.ecomsdk.ui.savecard.bills.PreauthCardBillsActivity;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class PreauthCardBillsResultCollector implements FlowCollector {

    public final PreauthCardBillsActivity activity;

    public PreauthCardBillsResultCollector(PreauthCardBillsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return onPaymentResult((Pair) value);
    }

    /**
     * Unlike the card and token result collectors, this one sends nothing to analytics. A null
     * flag throws a NullPointerException on unboxing.
     */
    public final Unit onPaymentResult(Pair value) {
        PaymentResult result = (PaymentResult) value.component1();
        boolean showSuccessScreen = ((Boolean) value.component2());
        // Both log lines run before handling, so they appear even if the handler then fails.
        Logger.log("lifecycleScope.launchWhenCreated");
        Logger.log("showSuccessScreen = " + showSuccessScreen);
        PaymentResultHandler.handle(activity, result, showSuccessScreen);
        return Unit.INSTANCE;
    }

}
