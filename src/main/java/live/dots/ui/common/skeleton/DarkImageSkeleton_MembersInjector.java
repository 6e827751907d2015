package live.dots.ui.common.skeleton;

import live.dots.utils.helpers.AppThemeHelper;

/**
 * Fills DarkImageSkeleton's injected fields; the component calls these from injectDarkImageSkeleton.
 */
public final class DarkImageSkeleton_MembersInjector {
  private DarkImageSkeleton_MembersInjector() {
  }

  public static void injectAppThemeHelper(DarkImageSkeleton instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
