/*
 * Injection hook that Hilt_CompanyDetailsFragment.onAttach calls once, before super.onAttach.
 */
package live.dots.ui.companies.details;

public interface CompanyDetailsFragment_GeneratedInjector {
  void injectCompanyDetailsFragment(CompanyDetailsFragment companyDetailsFragment);
}
