package live.dots.ui.common.base;

import live.dots.utils.helpers.AppThemeHelper;

/**
 * Fills BaseFragment's injected field; the injectors of the screens built on it call this.
 */
public final class BaseFragment_MembersInjector {
  private BaseFragment_MembersInjector() {
  }

  public static void injectAppThemeHelper(BaseFragment instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
