/*
 * AppComponent.of(context) is cast to this; Hilt_CheckoutFragment calls it once, before
 * super.onAttach.
 */
package live.dots.ui.orders.checkout;

public interface CheckoutFragment_GeneratedInjector {
  void injectCheckoutFragment(CheckoutFragment checkoutFragment);
}
