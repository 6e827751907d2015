/*
 * Stores the expiry of every emitted CreditCard in the given Compose state as text, year digits
 * before the month.
 */
package unnamed;

import androidx.compose.runtime.MutableState;

import io.card.payment.CreditCard;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class CardExpiryCollectorB implements FlowCollector {

    public final MutableState expiryState;

    public CardExpiryCollectorB(MutableState expiryState) {
        this.expiryState = expiryState;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // Any emitted value that isn't a CreditCard fails the cast.
        return updateExpiry((CreditCard) value);
    }

    /**
     * The year is reduced with % 100 and the month is appended as is: year 2030 and month 12 give
     * "3012".
     */
    public final Unit updateExpiry(CreditCard card) {
        expiryState.setValue(card.expiryYear % 100 + "" + card.expiryMonth);
        return Unit.INSTANCE;
    }

}
