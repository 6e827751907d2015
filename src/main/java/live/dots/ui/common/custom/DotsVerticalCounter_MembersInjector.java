package live.dots.ui.common.custom;

import live.dots.utils.helpers.AppThemeHelper;

/**
 * Fills DotsVerticalCounter's injected fields; the component calls these from injectDotsVerticalCounter.
 */
public final class DotsVerticalCounter_MembersInjector {
  private DotsVerticalCounter_MembersInjector() {
  }

  public static void injectAppThemeHelper(DotsVerticalCounter instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
