package live.dots.ui.common.skeleton;

import live.dots.utils.helpers.AppThemeHelper;

/**
 * Fills CashbackTransactionSkeleton's injected fields; the component calls these from injectCashbackTransactionSkeleton.
 */
public final class CashbackTransactionSkeleton_MembersInjector {
  private CashbackTransactionSkeleton_MembersInjector() {
  }

  public static void injectAppThemeHelper(CashbackTransactionSkeleton instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
