package live.dots.ui.common.custom;

import live.dots.utils.helpers.AppThemeHelper;

/**
 * Fills DotsTextView's injected fields; the component calls these from injectDotsTextView.
 */
public final class DotsTextView_MembersInjector {
  private DotsTextView_MembersInjector() {
  }

  public static void injectAppThemeHelper(DotsTextView instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
