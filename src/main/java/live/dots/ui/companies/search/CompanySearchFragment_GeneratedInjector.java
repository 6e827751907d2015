/*
 * Hilt_CompanySearchFragment calls this on the application component at first attach.
 */
package live.dots.ui.companies.search;

public interface CompanySearchFragment_GeneratedInjector {
  void injectCompanySearchFragment(CompanySearchFragment companySearchFragment);
}
