package live.dots.ui.companies.details.media_popup;

import live.dots.analytic.AnalyticManager;
import live.dots.utils.helpers.ImageHelper;

/**
 * Fills MediaPopupFragment's own injected fields; the component calls these after the base class's.
 */
public final class MediaPopupFragment_MembersInjector {
  private MediaPopupFragment_MembersInjector() {
  }

  public static void injectAnalyticManager(MediaPopupFragment instance, AnalyticManager analyticManager) {
    instance.analyticManager = analyticManager;
  }

  public static void injectImageHelper(MediaPopupFragment instance, ImageHelper imageHelper) {
    instance.imageHelper = imageHelper;
  }
}
