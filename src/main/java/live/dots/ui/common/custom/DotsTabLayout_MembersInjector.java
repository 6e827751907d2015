package live.dots.ui.common.custom;

import live.dots.utils.helpers.AppThemeHelper;

/**
 * Fills DotsTabLayout's injected fields; the component calls these from injectDotsTabLayout.
 */
public final class DotsTabLayout_MembersInjector {
  private DotsTabLayout_MembersInjector() {
  }

  public static void injectAppThemeHelper(DotsTabLayout instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
