/*
 * Static setters that store each dependency into the matching field of FcmMessagingService, so
 * those fields must be visible within this package. Each method only assigns, with no check, and
 * the private constructor prevents instances.
 */
package live.dots.data;

import live.dots.analytic.AnalyticManager;
import live.dots.utils.NotificationUtils;
import live.dots.utils.helpers.AppThemeHelper;

/**
 * Fills FcmMessagingService's injected fields; the component calls these.
 */
public final class FcmMessagingService_MembersInjector {
  private FcmMessagingService_MembersInjector() {
  }

  public static void injectAppThemeHelper(FcmMessagingService instance, AppThemeHelper appThemeHelper) {
    instance.appThemeHelper = appThemeHelper;
  }

  public static void injectAnalyticsManager(FcmMessagingService instance, AnalyticManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectNotificationUtils(FcmMessagingService instance, NotificationUtils notificationUtils) {
    instance.notificationUtils = notificationUtils;
  }
}
