package live.dots.ui.orders.checkout;

import live.dots.analytic.AnalyticManager;

/**
 * Fills CheckoutFragment's injected fields; the component calls these after BaseFragment's.
 */
public final class CheckoutFragment_MembersInjector {
  private CheckoutFragment_MembersInjector() {
  }

  public static void injectAnalyticManager(CheckoutFragment instance, AnalyticManager analyticManager) {
    instance.analyticManager = analyticManager;
  }
}
