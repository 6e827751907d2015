package live.dots.ui.common.skeleton;

import live.dots.utils.helpers.AppThemeHelper;

/**
 * Fills DarkCircleFilterSkeleton's injected fields; the component calls these from injectDarkCircleFilterSkeleton.
 */
public final class DarkCircleFilterSkeleton_MembersInjector {
  private DarkCircleFilterSkeleton_MembersInjector() {
  }

  public static void injectAppThemeHelper(DarkCircleFilterSkeleton instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
