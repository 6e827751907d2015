/*
 * AppComponent.of(context) is cast to this; Hilt_CancelOrderFragment calls it once, after
 * super.onAttach.
 */
package live.dots.ui.orders.cancel;

public interface CancelOrderFragment_GeneratedInjector {
  void injectCancelOrderFragment(CancelOrderFragment cancelOrderFragment);
}
