package live.dots.ui.common.custom;

import live.dots.utils.helpers.AppThemeHelper;

/**
 * Fills DotsEditText's injected fields; the component calls these from injectDotsEditText.
 */
public final class DotsEditText_MembersInjector {
  private DotsEditText_MembersInjector() {
  }

  public static void injectAppThemeHelper(DotsEditText instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
