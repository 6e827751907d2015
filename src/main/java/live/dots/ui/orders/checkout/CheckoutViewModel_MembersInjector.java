/*
 * Sets the analyticsManager field on a CheckoutViewModel that has already been constructed.
 */
package live.dots.ui.orders.checkout;

import live.dots.analytic.AnalyticManager;

public final class CheckoutViewModel_MembersInjector {
  private CheckoutViewModel_MembersInjector() {
  }

  public static void injectAnalyticsManager(CheckoutViewModel instance,
      AnalyticManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
