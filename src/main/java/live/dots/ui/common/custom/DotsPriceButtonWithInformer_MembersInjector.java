/*
 * Sets the currency and theme helpers on a DotsPriceButtonWithInformer by writing each into its
 * field directly, with nothing else done to the button.
 */
package live.dots.ui.common.custom;

import live.dots.utils.helpers.AppThemeHelper;
import live.dots.utils.helpers.CurrencyHelper;

/**
 * Fills DotsPriceButtonWithInformer's injected fields; the component calls these from injectDotsPriceButtonWithInformer.
 */
public final class DotsPriceButtonWithInformer_MembersInjector {
  /**
   * Only the static setters are used, so no instance is made.
   */
  private DotsPriceButtonWithInformer_MembersInjector() {
  }

  public static void injectCurrencyHelper(DotsPriceButtonWithInformer instance, CurrencyHelper currencyHelper) {
    instance.currencyHelper = currencyHelper;
  }

  public static void injectAppThemeHelper(DotsPriceButtonWithInformer instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
