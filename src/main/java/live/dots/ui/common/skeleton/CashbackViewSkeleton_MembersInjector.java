package live.dots.ui.common.skeleton;

import live.dots.utils.helpers.AppThemeHelper;

/**
 * Fills CashbackViewSkeleton's injected fields; the component calls these from injectCashbackViewSkeleton.
 */
public final class CashbackViewSkeleton_MembersInjector {
  private CashbackViewSkeleton_MembersInjector() {
  }

  public static void injectAppThemeHelper(CashbackViewSkeleton instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
