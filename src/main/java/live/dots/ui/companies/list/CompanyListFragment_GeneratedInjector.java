/*
 * Hilt_CompanyListFragment calls this on the application component at first attach.
 */
package live.dots.ui.companies.list;

public interface CompanyListFragment_GeneratedInjector {
  void injectCompanyListFragment(CompanyListFragment companyListFragment);
}
