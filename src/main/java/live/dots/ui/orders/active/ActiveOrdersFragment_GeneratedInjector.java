/*
 * Lets a component fill an ActiveOrdersFragment's injected fields in one call.
 */
package live.dots.ui.orders.active;

public interface ActiveOrdersFragment_GeneratedInjector {
  void injectActiveOrdersFragment(ActiveOrdersFragment activeOrdersFragment);
}
