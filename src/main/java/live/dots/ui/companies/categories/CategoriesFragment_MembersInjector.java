package live.dots.ui.companies.categories;

import live.dots.analytic.AnalyticManager;
import live.dots.utils.helpers.ImageHelper;

/**
 * Fills CategoriesFragment's own injected fields; the component calls these after the base class's.
 */
public final class CategoriesFragment_MembersInjector {
  private CategoriesFragment_MembersInjector() {
  }

  public static void injectAnalyticManager(CategoriesFragment instance, AnalyticManager analyticManager) {
    instance.analyticManager = analyticManager;
  }

  public static void injectImageHelper(CategoriesFragment instance, ImageHelper imageHelper) {
    instance.imageHelper = imageHelper;
  }
}
