/*
 * AppComponent.of(context) is cast to this; Hilt_OrderFragment calls it once, after
 * super.onAttach.
 */
package live.dots.ui.orders.details;

public interface OrderFragment_GeneratedInjector {
  void injectOrderFragment(OrderFragment orderFragment);
}
