package live.dots.ui.common.custom;

import live.dots.utils.helpers.AppThemeHelper;

/**
 * Fills DotsTipVariant's injected fields; the component calls these from injectDotsTipVariant.
 */
public final class DotsTipVariant_MembersInjector {
  private DotsTipVariant_MembersInjector() {
  }

  public static void injectAppThemeHelper(DotsTipVariant instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
