/*
 * Fills the injectable fields of a ReferralProgramFragment from two providers. injectMembers asks
 * each provider for a value on every call. It sets the theme helper through BaseFragment's
 * injector and assigns the analytics manager directly.
 */
package live.dots.ui.referral;

import dagger.MembersInjector;

import javax.inject.Provider;

import live.dots.analytic.AnalyticManager;
import live.dots.ui.common.base.BaseFragment_MembersInjector;
import live.dots.utils.helpers.AppThemeHelper;

public final class ReferralProgramFragment_MembersInjector implements MembersInjector<ReferralProgramFragment> {
  private final Provider<AppThemeHelper> appThemeHelperProvider;

  private final Provider<AnalyticManager> analyticManagerProvider;

  public ReferralProgramFragment_MembersInjector(Provider<AppThemeHelper> appThemeHelperProvider,
      Provider<AnalyticManager> analyticManagerProvider) {
    this.appThemeHelperProvider = appThemeHelperProvider;
    this.analyticManagerProvider = analyticManagerProvider;
  }

  public static MembersInjector<ReferralProgramFragment> create(
      Provider<AppThemeHelper> appThemeHelperProvider,
      Provider<AnalyticManager> analyticManagerProvider) {
    return new ReferralProgramFragment_MembersInjector(appThemeHelperProvider, analyticManagerProvider);
  }

  @Override
  public void injectMembers(ReferralProgramFragment instance) {
    // Each get may return a new object or a shared one, depending on how the provider is scoped.
    BaseFragment_MembersInjector.injectAppThemeHelper(instance, appThemeHelperProvider.get());
    injectAnalyticManager(instance, analyticManagerProvider.get());
  }

  /**
   * Writes the field directly, so the field must be accessible from this package; a null argument
   * is stored as is.
   */
  public static void injectAnalyticManager(ReferralProgramFragment instance,
      AnalyticManager analyticManager) {
    instance.analyticManager = analyticManager;
  }
}
