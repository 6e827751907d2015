/*
 * Sets an existing AddressListFragment's analyticManager field directly; the private constructor
 * leaves only the static method for use.
 */
package live.dots.ui.address.list;

import live.dots.analytic.AnalyticManager;

public final class AddressListFragment_MembersInjector {
  private AddressListFragment_MembersInjector() {
  }

  public static void injectAnalyticManager(AddressListFragment instance, AnalyticManager analyticManager) {
    instance.analyticManager = analyticManager;
  }
}
