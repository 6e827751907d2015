package live.dots.ui.companies.search;

import live.dots.utils.helpers.ImageHelper;

/**
 * Fills CompanySearchFragment's own injected fields; the component calls these after the base class's.
 */
public final class CompanySearchFragment_MembersInjector {
  private CompanySearchFragment_MembersInjector() {
  }

  public static void injectImageHelper(CompanySearchFragment instance, ImageHelper imageHelper) {
    instance.imageHelper = imageHelper;
  }
}
