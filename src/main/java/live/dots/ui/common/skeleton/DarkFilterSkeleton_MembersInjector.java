package live.dots.ui.common.skeleton;

import live.dots.utils.helpers.AppThemeHelper;

/**
 * Fills DarkFilterSkeleton's injected fields; the component calls these from injectDarkFilterSkeleton.
 */
public final class DarkFilterSkeleton_MembersInjector {
  private DarkFilterSkeleton_MembersInjector() {
  }

  public static void injectAppThemeHelper(DarkFilterSkeleton instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
