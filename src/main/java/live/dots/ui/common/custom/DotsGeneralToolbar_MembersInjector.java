package live.dots.ui.common.custom;

import live.dots.utils.helpers.AppThemeHelper;

/**
 * Fills DotsGeneralToolbar's injected fields; the component calls these from injectDotsGeneralToolbar.
 */
public final class DotsGeneralToolbar_MembersInjector {
  private DotsGeneralToolbar_MembersInjector() {
  }

  public static void injectAppThemeHelper(DotsGeneralToolbar instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
