package live.dots.ui.companies.bottominfo.filters;

import live.dots.analytic.AnalyticManager;

/**
 * Fills FiltersBottomFragment's own injected fields; the component calls these after the base class's.
 */
public final class FiltersBottomFragment_MembersInjector {
  private FiltersBottomFragment_MembersInjector() {
  }

  public static void injectAnalyticManager(FiltersBottomFragment instance, AnalyticManager analyticManager) {
    instance.analyticManager = analyticManager;
  }
}
