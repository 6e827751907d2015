package live.dots.ui.splash;

import live.dots.analytic.AnalyticManager;

/**
 * Fills SplashViewModel's injected field after its constructor has run (SplashViewModel_Factory).
 */
public final class SplashViewModel_MembersInjector {
  private SplashViewModel_MembersInjector() {
  }

  public static void injectAnalyticManager(SplashViewModel instance,
      AnalyticManager analyticManager) {
    instance.analyticManager = analyticManager;
  }
}
