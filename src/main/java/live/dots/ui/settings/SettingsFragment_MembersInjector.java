/*
 * Sets SettingsFragment's analyticManager field from outside; the private constructor leaves only
 * the static method for use.
 */
package live.dots.ui.settings;

import live.dots.analytic.AnalyticManager;

public final class SettingsFragment_MembersInjector {
  private SettingsFragment_MembersInjector() {
  }

  public static void injectAnalyticManager(SettingsFragment instance, AnalyticManager analyticManager) {
    instance.analyticManager = analyticManager;
  }
}
