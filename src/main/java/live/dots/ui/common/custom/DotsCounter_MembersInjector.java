package live.dots.ui.common.custom;

import live.dots.utils.helpers.AppThemeHelper;

/**
 * Fills DotsCounter's injected fields; the component calls these from injectDotsCounter.
 */
public final class DotsCounter_MembersInjector {
  private DotsCounter_MembersInjector() {
  }

  public static void injectAppThemeHelper(DotsCounter instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
