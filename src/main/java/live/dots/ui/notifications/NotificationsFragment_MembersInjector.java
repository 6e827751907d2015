/*
 * Fills the injected fields of a NotificationsFragment that already exists. The injector holds
 * three providers from construction, and each injectMembers call asks every provider for a fresh
 * value. It sets the theme helper through the base fragment's injector and writes the analytics
 * and image helpers straight onto the fragment's fields. The static setters can set one field on
 * its own.
 */
package live.dots.ui.notifications;

import dagger.MembersInjector;
import javax.inject.Provider;
import live.dots.ui.common.base.BaseFragment_MembersInjector;
import live.dots.analytic.AnalyticManager;
import live.dots.utils.helpers.AppThemeHelper;
import live.dots.utils.helpers.ImageHelper;

/**
 * Sets the injected fields of an instance that already exists: the base class's first.
 */
public final class NotificationsFragment_MembersInjector implements MembersInjector<NotificationsFragment> {
  private final Provider<AppThemeHelper> appThemeHelperProvider;

  private final Provider<AnalyticManager> analyticManagerProvider;

  private final Provider<ImageHelper> imageHelperProvider;

  public NotificationsFragment_MembersInjector(Provider<AppThemeHelper> appThemeHelperProvider, Provider<AnalyticManager> analyticManagerProvider, Provider<ImageHelper> imageHelperProvider) {
    this.appThemeHelperProvider = appThemeHelperProvider;
    this.analyticManagerProvider = analyticManagerProvider;
    this.imageHelperProvider = imageHelperProvider;
  }

  /**
   * Builds the injector from the providers without asking them for anything; values are fetched
   * only in injectMembers.
   */
  public static MembersInjector<NotificationsFragment> create(Provider<AppThemeHelper> appThemeHelperProvider, Provider<AnalyticManager> analyticManagerProvider, Provider<ImageHelper> imageHelperProvider) {
    return new NotificationsFragment_MembersInjector(appThemeHelperProvider, analyticManagerProvider, imageHelperProvider);
  }

  @Override
  public void injectMembers(NotificationsFragment instance) {
    BaseFragment_MembersInjector.injectAppThemeHelper(instance, appThemeHelperProvider.get());
    injectAnalyticManager(instance, analyticManagerProvider.get());
    injectImageHelper(instance, imageHelperProvider.get());
  }

  /**
   * The field is assigned directly, so NotificationsFragment must expose it to this package, and
   * renaming the field breaks this line.
   */
  public static void injectAnalyticManager(NotificationsFragment instance, AnalyticManager analyticManager) {
    instance.analyticManager = analyticManager;
  }

  public static void injectImageHelper(NotificationsFragment instance, ImageHelper imageHelper) {
    instance.imageHelper = imageHelper;
  }
}
