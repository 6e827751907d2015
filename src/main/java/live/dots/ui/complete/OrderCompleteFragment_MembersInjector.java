package live.dots.ui.complete;

import live.dots.analytic.AnalyticManager;

/**
 * Fills OrderCompleteFragment's injected fields; the component calls these after BaseFragment's.
 */
public final class OrderCompleteFragment_MembersInjector {
  private OrderCompleteFragment_MembersInjector() {
  }

  public static void injectAnalyticManager(OrderCompleteFragment instance, AnalyticManager analyticManager) {
    instance.analyticManager = analyticManager;
  }
}
