package live.dots.ui.common.base;

import live.dots.utils.helpers.AppThemeHelper;

/**
 * Fills BaseMediaBottomSheetDialogFragment's injected field; the injectors of the screens built on it call this.
 */
public final class BaseMediaBottomSheetDialogFragment_MembersInjector {
  private BaseMediaBottomSheetDialogFragment_MembersInjector() {
  }

  public static void injectAppThemeHelper(BaseMediaBottomSheetDialogFragment instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
