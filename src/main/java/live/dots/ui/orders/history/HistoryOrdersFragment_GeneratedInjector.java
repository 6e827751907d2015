/*
 * AppComponent.of(context) is cast to this; Hilt_HistoryOrdersFragment calls it once, after
 * super.onAttach.
 */
package live.dots.ui.orders.history;

public interface HistoryOrdersFragment_GeneratedInjector {
  void injectHistoryOrdersFragment(HistoryOrdersFragment historyOrdersFragment);
}
