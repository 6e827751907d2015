package live.dots.ui.companies.list;

import live.dots.analytic.AnalyticManager;
import live.dots.utils.helpers.ImageHelper;

/**
 * Fills CompanyListFragment's own injected fields; the component calls these after the base class's.
 */
public final class CompanyListFragment_MembersInjector {
  private CompanyListFragment_MembersInjector() {
  }

  public static void injectAnalyticManager(CompanyListFragment instance, AnalyticManager analyticManager) {
    instance.analyticManager = analyticManager;
  }

  public static void injectImageHelper(CompanyListFragment instance, ImageHelper imageHelper) {
    instance.imageHelper = imageHelper;
  }
}
