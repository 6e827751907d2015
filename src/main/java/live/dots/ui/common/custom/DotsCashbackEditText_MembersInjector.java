package live.dots.ui.common.custom;

import live.dots.utils.helpers.AppThemeHelper;

/**
 * Fills DotsCashbackEditText's injected fields; the component calls these from injectDotsCashbackEditText.
 */
public final class DotsCashbackEditText_MembersInjector {
  private DotsCashbackEditText_MembersInjector() {
  }

  public static void injectAppThemeHelper(DotsCashbackEditText instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
