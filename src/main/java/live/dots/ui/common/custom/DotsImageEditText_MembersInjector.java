package live.dots.ui.common.custom;

import live.dots.utils.helpers.AppThemeHelper;

/**
 * Fills DotsImageEditText's injected fields; the component calls these from injectDotsImageEditText.
 */
public final class DotsImageEditText_MembersInjector {
  private DotsImageEditText_MembersInjector() {
  }

  public static void injectAppThemeHelper(DotsImageEditText instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
