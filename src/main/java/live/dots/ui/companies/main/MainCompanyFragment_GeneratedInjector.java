/*
 * Hilt_MainCompanyFragment calls this on the application component at first attach.
 */
package live.dots.ui.companies.main;

public interface MainCompanyFragment_GeneratedInjector {
  void injectMainCompanyFragment(MainCompanyFragment mainCompanyFragment);
}
