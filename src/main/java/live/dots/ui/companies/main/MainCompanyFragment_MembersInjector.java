package live.dots.ui.companies.main;

import live.dots.analytic.AnalyticManager;
import live.dots.utils.helpers.ImageHelper;

/**
 * Fills MainCompanyFragment's own injected fields; the component calls these after the base class's.
 */
public final class MainCompanyFragment_MembersInjector {
  private MainCompanyFragment_MembersInjector() {
  }

  public static void injectAnalyticManager(MainCompanyFragment instance, AnalyticManager analyticManager) {
    instance.analyticManager = analyticManager;
  }

  public static void injectImageHelper(MainCompanyFragment instance, ImageHelper imageHelper) {
    instance.imageHelper = imageHelper;
  }
}
