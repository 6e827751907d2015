/*
 * Two static setters write the given AnalyticManager and CurrencyHelper straight into
 * PaymentMethodFragment's package-visible fields, with no checks.
 */
package live.dots.ui.orders.pay;

import live.dots.analytic.AnalyticManager;
import live.dots.utils.helpers.CurrencyHelper;

/**
 * Fills PaymentMethodFragment's injected fields; the component calls these after BaseFragment's.
 */
public final class PaymentMethodFragment_MembersInjector {
  /**
   * Private, so the class is never instantiated from outside; only its static setters are used.
   */
  private PaymentMethodFragment_MembersInjector() {
  }

  public static void injectAnalyticManager(PaymentMethodFragment instance, AnalyticManager analyticManager) {
    instance.analyticManager = analyticManager;
  }

  public static void injectCurrencyHelper(PaymentMethodFragment instance, CurrencyHelper currencyHelper) {
    instance.currencyHelper = currencyHelper;
  }
}
