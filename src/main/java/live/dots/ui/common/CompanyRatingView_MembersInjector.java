package live.dots.ui.common;

import live.dots.utils.helpers.AppThemeHelper;

/**
 * Fills CompanyRatingView's injected fields; the component calls these from injectCompanyRatingView.
 */
public final class CompanyRatingView_MembersInjector {
  private CompanyRatingView_MembersInjector() {
  }

  public static void injectAppThemeHelper(CompanyRatingView instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }
}
