/*
 * AppComponent.of(context) is cast to this; Hilt_OrderDetailsFragment calls it once, after
 * super.onAttach.
 */
package live.dots.ui.orders.details.detail;

public interface OrderDetailsFragment_GeneratedInjector {
  void injectOrderDetailsFragment(OrderDetailsFragment orderDetailsFragment);
}
