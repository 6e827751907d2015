/*
 * Dagger members injector for OrderDetailsFragment. It fills the app theme helper declared on
 * BaseFragment and the fragment's own analytic manager, resolving each provider once per
 * injectMembers call.
 */
package live.dots.ui.orders.details.detail;

import dagger.MembersInjector;
import javax.inject.Provider;
import live.dots.ui.common.base.BaseFragment_MembersInjector;
import live.dots.analytic.AnalyticManager;
import live.dots.utils.helpers.AppThemeHelper;

/**
 * Sets the injected fields of an instance that already exists: the base class's first.
 */
public final class OrderDetailsFragment_MembersInjector implements MembersInjector<OrderDetailsFragment> {
  private final Provider<AppThemeHelper> appThemeHelperProvider;

  private final Provider<AnalyticManager> analyticManagerProvider;

  public OrderDetailsFragment_MembersInjector(Provider<AppThemeHelper> appThemeHelperProvider, Provider<AnalyticManager> analyticManagerProvider) {
    this.appThemeHelperProvider = appThemeHelperProvider;
    this.analyticManagerProvider = analyticManagerProvider;
  }

  /**
   * The create method is equivalent to the constructor; it only gives callers a static entry
   * point.
   */
  public static MembersInjector<OrderDetailsFragment> create(Provider<AppThemeHelper> appThemeHelperProvider, Provider<AnalyticManager> analyticManagerProvider) {
    return new OrderDetailsFragment_MembersInjector(appThemeHelperProvider, analyticManagerProvider);
  }

  @Override
  public void injectMembers(OrderDetailsFragment instance) {
    // If the theme helper's provider throws, the analytic manager is never set.
    BaseFragment_MembersInjector.injectAppThemeHelper(instance, appThemeHelperProvider.get());
    injectAnalyticManager(instance, analyticManagerProvider.get());
  }

  /**
   * Static, so the fragment's own field can be set alone, without the base class's field.
   */
  public static void injectAnalyticManager(OrderDetailsFragment instance, AnalyticManager analyticManager) {
    instance.analyticManager = analyticManager;
  }
}
