/*
 * Hilt_CashbackHistoryFragment casts the application component to this once, after super.onAttach
 * returns.
 */
package live.dots.ui.cashback;

public interface CashbackHistoryFragment_GeneratedInjector {
  void injectCashbackHistoryFragment(CashbackHistoryFragment cashbackHistoryFragment);
}
