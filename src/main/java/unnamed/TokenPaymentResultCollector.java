/*
 * Handles each token payment outcome. It splits the emitted pair into a result and a show-success
 * flag, tracks the result in the activity's analytics view model, and then passes both values with
 * the activity to PaymentResultHandler.
 */
package unnamed;

import com.portmone.ecomsdk.data.payment_result.PaymentResult;
import com.portmone.ecomsdk.ui.token.payment.TokenPaymentActivity;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class TokenPaymentResultCollector implements FlowCollector {

    public final TokenPaymentActivity activity;

    public TokenPaymentResultCollector(TokenPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        PaymentResult paymentResult = (PaymentResult) ((Pair) value).component1();
        // The second component must be a non-null Boolean, because unboxing null throws.
        boolean showSuccessScreen = (Boolean) ((Pair) value).component2();
        // Analytics is recorded before handling, so tracking doesn't depend on what the handler
        // does next.
        TokenPaymentActivity._access$getAnalyticsViewModel(activity).track(paymentResult);
        PaymentResultHandler.handle(activity, paymentResult, showSuccessScreen);
        return Unit.INSTANCE;
    }

}
