/*
 * Injects CashbackHistoryFragment through two providers: an app theme helper set through the base
 * fragment's injector and an analytics manager for its own field. injectMembers reads each
 * provider once per call and assigns the results; the static injectAnalyticManager can also be
 * called alone with a ready value.
 */
package live.dots.ui.cashback;

import dagger.MembersInjector;
import javax.inject.Provider;
import live.dots.ui.common.base.BaseFragment_MembersInjector;
import live.dots.analytic.AnalyticManager;
import live.dots.utils.helpers.AppThemeHelper;

/**
 * Sets the injected fields of an instance that already exists: the base class's first.
 */
public final class CashbackHistoryFragment_MembersInjector implements MembersInjector<CashbackHistoryFragment> {
  private final Provider<AppThemeHelper> appThemeHelperProvider;

  private final Provider<AnalyticManager> analyticManagerProvider;

  public CashbackHistoryFragment_MembersInjector(Provider<AppThemeHelper> appThemeHelperProvider, Provider<AnalyticManager> analyticManagerProvider) {
    this.appThemeHelperProvider = appThemeHelperProvider;
    this.analyticManagerProvider = analyticManagerProvider;
  }

  public static MembersInjector<CashbackHistoryFragment> create(Provider<AppThemeHelper> appThemeHelperProvider, Provider<AnalyticManager> analyticManagerProvider) {
    return new CashbackHistoryFragment_MembersInjector(appThemeHelperProvider, analyticManagerProvider);
  }

  @Override
  public void injectMembers(CashbackHistoryFragment instance) {
    // The theme helper is set through BaseFragment_MembersInjector rather than a setter in this
    // class.
    BaseFragment_MembersInjector.injectAppThemeHelper(instance, appThemeHelperProvider.get());
    injectAnalyticManager(instance, analyticManagerProvider.get());
  }

  /**
   * Assigns directly with no null check, so the value passed replaces whatever the field held.
   */
  public static void injectAnalyticManager(CashbackHistoryFragment instance, AnalyticManager analyticManager) {
    instance.analyticManager = analyticManager;
  }
}
