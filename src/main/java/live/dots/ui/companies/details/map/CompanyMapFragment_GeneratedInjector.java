/*
 * Injection hook that Hilt_CompanyMapFragment.onAttach calls once, before super.onAttach.
 */
package live.dots.ui.companies.details.map;

public interface CompanyMapFragment_GeneratedInjector {
  void injectCompanyMapFragment(CompanyMapFragment companyMapFragment);
}
