/*
 * Keeps providers for an AppThemeHelper and an AnalyticManager and, for a given
 * BaseOrderReviewFragment, writes one value from each into its fields.
 */
package live.dots.ui.orders.review.base;

import dagger.MembersInjector;
import javax.inject.Provider;
import live.dots.ui.common.base.BaseFragment_MembersInjector;
import live.dots.analytic.AnalyticManager;
import live.dots.utils.helpers.AppThemeHelper;

/**
 * Sets the injected fields of an instance that already exists: the base class's first.
 */
public final class BaseOrderReviewFragment_MembersInjector implements MembersInjector<BaseOrderReviewFragment> {
  /**
   * Read on every injectMembers call, not once at construction.
   */
  private final Provider<AppThemeHelper> appThemeHelperProvider;

  private final Provider<AnalyticManager> analyticManagerProvider;

  public BaseOrderReviewFragment_MembersInjector(Provider<AppThemeHelper> appThemeHelperProvider, Provider<AnalyticManager> analyticManagerProvider) {
    this.appThemeHelperProvider = appThemeHelperProvider;
    this.analyticManagerProvider = analyticManagerProvider;
  }

  public static MembersInjector<BaseOrderReviewFragment> create(Provider<AppThemeHelper> appThemeHelperProvider, Provider<AnalyticManager> analyticManagerProvider) {
    return new BaseOrderReviewFragment_MembersInjector(appThemeHelperProvider, analyticManagerProvider);
  }

  @Override
  public void injectMembers(BaseOrderReviewFragment instance) {
    // The theme helper is a BaseFragment field, so it is set through BaseFragment's own setter
    // rather than one of this class.
    BaseFragment_MembersInjector.injectAppThemeHelper(instance, appThemeHelperProvider.get());
    // Each call asks the providers again, so injecting a fragment twice can put in different
    // objects, depending on how they are bound.
    injectAnalyticManager(instance, analyticManagerProvider.get());
  }

  /**
   * A direct assignment with no checks, so a null argument leaves the field null.
   */
  public static void injectAnalyticManager(BaseOrderReviewFragment instance, AnalyticManager analyticManager) {
    instance.analyticManager = analyticManager;
  }
}
