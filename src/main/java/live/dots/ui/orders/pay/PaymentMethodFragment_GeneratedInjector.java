/*
 * AppComponent.of(context) is cast to this; Hilt_PaymentMethodFragment calls it once, before
 * super.onAttach.
 */
package live.dots.ui.orders.pay;

public interface PaymentMethodFragment_GeneratedInjector {
  void injectPaymentMethodFragment(PaymentMethodFragment paymentMethodFragment);
}
