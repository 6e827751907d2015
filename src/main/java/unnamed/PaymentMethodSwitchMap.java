/*
 * Table indexed by PaymentMethod ordinal that gives case numbers 1 to 5 for Card, GPay, Token,
 * SaveCard and SaveCardBills, so code can switch on a method as an integer.
 */
package unnamed;

import com.portmone.ecomsdk.data.inner.PaymentMethod;

public abstract class PaymentMethodSwitchMap {
    public static final int[] $SwitchMap$com$portmone$ecomsdk$data$inner$PaymentMethod;

    static {
        // The size comes from values(), so every ordinal is a valid index. Constants that aren't
        // listed keep 0.
        int[] map = new int[PaymentMethod.values().length];
        try {
            // Each entry has its own try, so a constant missing at run time raises
            // NoSuchFieldError, leaves only its own slot at 0, and the remaining entries still
            // fill.
            map[PaymentMethod.Card.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[PaymentMethod.GPay.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[PaymentMethod.Token.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[PaymentMethod.SaveCard.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[PaymentMethod.SaveCardBills.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$portmone$ecomsdk$data$inner$PaymentMethod = map;
    }
}
