/*
 * Builds CompanyMapViewModel instances for Dagger. The constructor or static create stores three
 * providers, and each get call resolves all three and passes the results through newInstance to
 * the ViewModel constructor.
 */
package live.dots.ui.companies.details.map;

import dagger.internal.Factory;

import javax.inject.Provider;

import live.dots.analytic.AnalyticManager;
import live.dots.local.LocalStorageService;
import live.dots.repository.CompaniesRepository;

public final class CompanyMapViewModel_Factory implements Factory<CompanyMapViewModel> {
  /**
   * Providers are kept instead of instances, so dependencies are resolved only when get runs, not
   * when the factory is built.
   */
  private final Provider<CompaniesRepository> companiesRepositoryProvider;

  private final Provider<LocalStorageService> localStorageServiceProvider;

  private final Provider<AnalyticManager> analyticManagerProvider;

  public CompanyMapViewModel_Factory(
      Provider<CompaniesRepository> companiesRepositoryProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<AnalyticManager> analyticManagerProvider) {
    this.companiesRepositoryProvider = companiesRepositoryProvider;
    this.localStorageServiceProvider = localStorageServiceProvider;
    this.analyticManagerProvider = analyticManagerProvider;
  }

  @Override
  public CompanyMapViewModel get() {
    // Every call resolves each provider anew and returns a new ViewModel; whether the dependencies
    // themselves are shared depends on their bindings' scopes.
    return newInstance(companiesRepositoryProvider.get(), localStorageServiceProvider.get(), analyticManagerProvider.get());
  }

  public static CompanyMapViewModel_Factory create(
      Provider<CompaniesRepository> companiesRepositoryProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<AnalyticManager> analyticManagerProvider) {
    return new CompanyMapViewModel_Factory(companiesRepositoryProvider, localStorageServiceProvider, analyticManagerProvider);
  }

  /**
   * Static path that builds the ViewModel from dependencies that are already resolved, with no
   * factory instance or providers involved.
   */
  public static CompanyMapViewModel newInstance(CompaniesRepository companiesRepository,
      LocalStorageService localStorageService, AnalyticManager analyticManager) {
    return new CompanyMapViewModel(companiesRepository, localStorageService, analyticManager);
  }
}
