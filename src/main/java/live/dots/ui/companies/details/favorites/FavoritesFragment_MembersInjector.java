/*
 * Static setters that put an AnalyticManager and an ImageHelper into a FavoritesFragment's fields.
 * They have no other effect.
 */
package live.dots.ui.companies.details.favorites;

import live.dots.analytic.AnalyticManager;
import live.dots.utils.helpers.ImageHelper;

/**
 * Fills FavoritesFragment's injected fields; the component's injectFavoritesFragment calls these.
 */
public final class FavoritesFragment_MembersInjector {
  /**
   * Private, so nothing can instantiate this holder of static setters.
   */
  private FavoritesFragment_MembersInjector() {
  }

  public static void injectAnalyticManager(FavoritesFragment instance, AnalyticManager analyticManager) {
    // A direct field write, so the field must stay visible to this package.
    instance.analyticManager = analyticManager;
  }

  public static void injectImageHelper(FavoritesFragment instance, ImageHelper imageHelper) {
    instance.imageHelper = imageHelper;
  }
}
