package live.dots.ui.common.skeleton;

import live.dots.utils.helpers.AppThemeHelper;

/**
 * Fills LightFilterSkeleton's injected fields; the component calls these from injectLightFilterSkeleton.
 */
public final class LightFilterSkeleton_MembersInjector {
  private LightFilterSkeleton_MembersInjector() {
  }

  public static void injectAppThemeHelper(LightFilterSkeleton instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
