package live.dots.ui.common.custom;

import live.dots.utils.helpers.AppThemeHelper;

/**
 * Fills DotsConfirmButton's injected fields; the component calls these from injectDotsConfirmButton.
 */
public final class DotsConfirmButton_MembersInjector {
  private DotsConfirmButton_MembersInjector() {
  }

  public static void injectAppThemeHelper(DotsConfirmButton instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
