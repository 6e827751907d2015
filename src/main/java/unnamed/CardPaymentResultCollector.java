/*
 * Receives each card payment outcome as a pair of a result and a show-success flag. It records the
 * result in the activity's analytics view model, then passes both values with the activity to
 * PaymentResultHandler.
 */
package unnamed;

import com.portmone.ecomsdk.data.payment_result.PaymentResult;
import com.portmone.ecomsdk.ui.card.CardPaymentActivity;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class CardPaymentResultCollector implements FlowCollector {

    public final CardPaymentActivity activity;

    public CardPaymentResultCollector(CardPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        PaymentResult paymentResult = (PaymentResult) ((Pair) value).component1();
        // A null second component throws a NullPointerException on unboxing. The first component
        // must be a PaymentResult, or the cast fails.
        boolean showSuccessScreen = (Boolean) ((Pair) value).component2();
        // Tracking runs before handling, so the result is already recorded whatever the handler
        // then does.
        CardPaymentActivity._access$getAnalyticsViewModel(activity).track(paymentResult);
        PaymentResultHandler.handle(activity, paymentResult, showSuccessScreen);
        return Unit.INSTANCE;
    }

}
