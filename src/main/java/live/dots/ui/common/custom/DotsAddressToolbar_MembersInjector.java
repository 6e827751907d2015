package live.dots.ui.common.custom;

import live.dots.utils.helpers.AppThemeHelper;

/**
 * Fills DotsAddressToolbar's injected fields; the component calls these from injectDotsAddressToolbar.
 */
public final class DotsAddressToolbar_MembersInjector {
  private DotsAddressToolbar_MembersInjector() {
  }

  public static void injectAppThemeHelper(DotsAddressToolbar instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
