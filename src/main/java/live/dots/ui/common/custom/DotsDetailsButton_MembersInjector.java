package live.dots.ui.common.custom;

import live.dots.utils.helpers.AppThemeHelper;

/**
 * Fills DotsDetailsButton's injected fields; the component calls these from injectDotsDetailsButton.
 */
public final class DotsDetailsButton_MembersInjector {
  private DotsDetailsButton_MembersInjector() {
  }

  public static void injectAppThemeHelper(DotsDetailsButton instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
