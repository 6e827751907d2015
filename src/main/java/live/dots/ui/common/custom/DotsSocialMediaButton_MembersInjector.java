package live.dots.ui.common.custom;

import live.dots.utils.helpers.AppThemeHelper;

/**
 * Fills DotsSocialMediaButton's injected fields; the component calls these from injectDotsSocialMediaButton.
 */
public final class DotsSocialMediaButton_MembersInjector {
  private DotsSocialMediaButton_MembersInjector() {
  }

  public static void injectAppThemeHelper(DotsSocialMediaButton instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
