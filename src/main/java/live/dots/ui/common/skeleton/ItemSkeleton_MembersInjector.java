package live.dots.ui.common.skeleton;

import live.dots.utils.helpers.AppThemeHelper;

/**
 * Fills ItemSkeleton's injected fields; the component calls these from injectItemSkeleton.
 */
public final class ItemSkeleton_MembersInjector {
  private ItemSkeleton_MembersInjector() {
  }

  public static void injectAppThemeHelper(ItemSkeleton instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
