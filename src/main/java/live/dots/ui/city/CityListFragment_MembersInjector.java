package live.dots.ui.city;

import live.dots.analytic.AnalyticManager;

/**
 * Fills CityListFragment's own injected field; BaseFragment_MembersInjector fills the base's.
 */
public final class CityListFragment_MembersInjector {
  private CityListFragment_MembersInjector() {
  }

  public static void injectAnalyticManager(CityListFragment instance,
      AnalyticManager analyticManager) {
    instance.analyticManager = analyticManager;
  }
}
