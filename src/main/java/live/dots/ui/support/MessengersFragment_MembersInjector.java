/*
 * Sets MessengersFragment's analytics field from outside the fragment; the private constructor
 * leaves only the static setter.
 */
package live.dots.ui.support;

import live.dots.analytic.AnalyticManager;

public final class MessengersFragment_MembersInjector {
  private MessengersFragment_MembersInjector() {
  }

  public static void injectAnalyticManager(MessengersFragment instance, AnalyticManager analyticManager) {
    instance.analyticManager = analyticManager;
  }
}
