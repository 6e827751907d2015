/*
 * Two static setters that write dependencies straight into ItemBottomFragment's fields, with no
 * null check and no required order between them.
 */
package live.dots.ui.companies.bottominfo.item;

import live.dots.utils.helpers.ImageHelper;
import live.dots.analytic.AnalyticManager;

/**
 * Fills ItemBottomFragment's injected fields; the component's injectItemBottomFragment calls these.
 */
public final class ItemBottomFragment_MembersInjector {
  /**
   * The private constructor keeps this a holder of static methods only.
   */
  private ItemBottomFragment_MembersInjector() {
  }

  public static void injectImageHelper(ItemBottomFragment instance, ImageHelper imageHelper) {
    instance.imageHelper = imageHelper;
  }

  public static void injectAnalyticManager(ItemBottomFragment instance, AnalyticManager analyticManager) {
    instance.analyticManager = analyticManager;
  }
}
