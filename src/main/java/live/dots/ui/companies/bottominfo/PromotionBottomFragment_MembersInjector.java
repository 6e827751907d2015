package live.dots.ui.companies.bottominfo;

import live.dots.local.LocalStorageService;
import live.dots.utils.helpers.ImageHelper;

/**
 * Fills PromotionBottomFragment's own injected fields; the component calls these after the base class's.
 */
public final class PromotionBottomFragment_MembersInjector {
  private PromotionBottomFragment_MembersInjector() {
  }

  public static void injectImageHelper(PromotionBottomFragment instance, ImageHelper imageHelper) {
    instance.imageHelper = imageHelper;
  }

  public static void injectLocalStorageService(PromotionBottomFragment instance, LocalStorageService localStorageService) {
    instance.localStorageService = localStorageService;
  }
}
