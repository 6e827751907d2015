/*
 * Hilt_CartFragment casts the application component to this on first attach, before
 * super.onAttach.
 */
package live.dots.ui.cart;

public interface CartFragment_GeneratedInjector {
  void injectCartFragment(CartFragment cartFragment);
}
