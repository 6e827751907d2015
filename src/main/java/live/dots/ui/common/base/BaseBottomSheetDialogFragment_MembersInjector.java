package live.dots.ui.common.base;

import live.dots.utils.helpers.AppThemeHelper;

/**
 * Fills BaseBottomSheetDialogFragment's injected field; the injectors of the screens built on it call this.
 */
public final class BaseBottomSheetDialogFragment_MembersInjector {
  private BaseBottomSheetDialogFragment_MembersInjector() {
  }

  public static void injectAppThemeHelper(BaseBottomSheetDialogFragment instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
