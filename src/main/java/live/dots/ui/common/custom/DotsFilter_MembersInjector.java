package live.dots.ui.common.custom;

import live.dots.utils.helpers.AppThemeHelper;

/**
 * Fills DotsFilter's injected fields; the component calls these from injectDotsFilter.
 */
public final class DotsFilter_MembersInjector {
  private DotsFilter_MembersInjector() {
  }

  public static void injectAppThemeHelper(DotsFilter instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
