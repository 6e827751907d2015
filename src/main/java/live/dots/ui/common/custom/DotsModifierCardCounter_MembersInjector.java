package live.dots.ui.common.custom;

import live.dots.utils.helpers.AppThemeHelper;

/**
 * Fills DotsModifierCardCounter's injected fields; the component calls these from injectDotsModifierCardCounter.
 */
public final class DotsModifierCardCounter_MembersInjector {
  private DotsModifierCardCounter_MembersInjector() {
  }

  public static void injectAppThemeHelper(DotsModifierCardCounter instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
