package live.dots.ui.common.custom;

import live.dots.utils.helpers.AppThemeHelper;

/**
 * Fills DotsBorderedButton's injected fields; the component calls these from injectDotsBorderedButton.
 */
public final class DotsBorderedButton_MembersInjector {
  private DotsBorderedButton_MembersInjector() {
  }

  public static void injectAppThemeHelper(DotsBorderedButton instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
