package live.dots.ui.cart.recommended;

import live.dots.utils.helpers.ImageHelper;

/**
 * Fills RecommendedItemsFragment's own injected fields; the component calls these after the base class's.
 */
public final class RecommendedItemsFragment_MembersInjector {
  private RecommendedItemsFragment_MembersInjector() {
  }

  public static void injectImageHelper(RecommendedItemsFragment instance, ImageHelper imageHelper) {
    instance.imageHelper = imageHelper;
  }
}
