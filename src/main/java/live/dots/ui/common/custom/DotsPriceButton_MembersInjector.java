/*
 * Puts the currency and theme helpers into a DotsPriceButton's fields, one plain assignment per
 * static setter.
 */
package live.dots.ui.common.custom;

import live.dots.utils.helpers.AppThemeHelper;
import live.dots.utils.helpers.CurrencyHelper;

/**
 * Fills DotsPriceButton's injected fields; the component calls these from injectDotsPriceButton.
 */
public final class DotsPriceButton_MembersInjector {
  /**
   * Static setters only; the class is not meant to be instantiated.
   */
  private DotsPriceButton_MembersInjector() {
  }

  public static void injectCurrencyHelper(DotsPriceButton instance, CurrencyHelper currencyHelper) {
    instance.currencyHelper = currencyHelper;
  }

  public static void injectAppThemeHelper(DotsPriceButton instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
