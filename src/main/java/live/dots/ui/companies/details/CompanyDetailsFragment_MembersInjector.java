/*
 * Static setters that write an ImageHelper and an AnalyticManager straight into a
 * CompanyDetailsFragment. They read nothing and return nothing.
 */
package live.dots.ui.companies.details;

import live.dots.utils.helpers.ImageHelper;
import live.dots.analytic.AnalyticManager;

/**
 * Fills CompanyDetailsFragment's injected fields; the component's injectCompanyDetailsFragment calls these.
 */
public final class CompanyDetailsFragment_MembersInjector {
  /**
   * Private, so the class only serves as a holder for the static setters.
   */
  private CompanyDetailsFragment_MembersInjector() {
  }

  public static void injectImageHelper(CompanyDetailsFragment instance, ImageHelper imageHelper) {
    // A direct field write, so the fragment's field must not be private.
    instance.imageHelper = imageHelper;
  }

  public static void injectAnalyticManager(CompanyDetailsFragment instance, AnalyticManager analyticManager) {
    instance.analyticManager = analyticManager;
  }
}
