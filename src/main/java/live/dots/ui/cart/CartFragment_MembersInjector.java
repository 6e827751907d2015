/*
 * Two static setters assign CartFragment's promotion schedule helper and image helper straight to
 * its fields; the class holds no state.
 */
package live.dots.ui.cart;

import live.dots.utils.helpers.ImageHelper;
import live.dots.utils.helpers.schedulers.PromotionScheduleHelper;

/**
 * Fills CartFragment's injected fields; the component calls these after BaseFragment's.
 */
public final class CartFragment_MembersInjector {
  /**
   * Private so no instance is made; only the static setters are used.
   */
  private CartFragment_MembersInjector() {
  }

  public static void injectPromotionScheduleHelper(CartFragment instance, PromotionScheduleHelper promotionScheduleHelper) {
    instance.promotionScheduleHelper = promotionScheduleHelper;
  }

  public static void injectImageHelper(CartFragment instance, ImageHelper imageHelper) {
    instance.imageHelper = imageHelper;
  }
}
