/*
 * Hilt_OrderCompleteFragment calls this on the application component, before super.onAttach.
 */
package live.dots.ui.complete;

public interface OrderCompleteFragment_GeneratedInjector {
  void injectOrderCompleteFragment(OrderCompleteFragment orderCompleteFragment);
}
