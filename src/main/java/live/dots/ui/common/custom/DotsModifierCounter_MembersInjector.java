package live.dots.ui.common.custom;

import live.dots.utils.helpers.AppThemeHelper;

/**
 * Fills DotsModifierCounter's injected fields; the component calls these from injectDotsModifierCounter.
 */
public final class DotsModifierCounter_MembersInjector {
  private DotsModifierCounter_MembersInjector() {
  }

  public static void injectAppThemeHelper(DotsModifierCounter instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
