/*
 * Turns a Provider of CompaniesInteractor into a Factory for FiltersBottomViewModel. get asks the
 * provider on each call and passes the result to newInstance, so each call builds a new view
 * model. create does the same as the constructor, and newInstance builds one without any provider.
 */
package live.dots.ui.companies.bottominfo.filters;

import dagger.internal.Factory;
import javax.inject.Provider;
import live.dots.ui.companies.CompaniesInteractor;

/**
 * Written by hand in the place of the factory Hilt generates: builds FiltersBottomViewModel from its providers.
 */
public final class FiltersBottomViewModel_Factory implements Factory<FiltersBottomViewModel> {
  private final Provider<CompaniesInteractor> companiesInteractorProvider;

  public FiltersBottomViewModel_Factory(Provider<CompaniesInteractor> companiesInteractorProvider) {
    this.companiesInteractorProvider = companiesInteractorProvider;
  }

  @Override
  public FiltersBottomViewModel get() {
    // The provider is queried on every call, so which interactor instance is passed depends on the
    // provider's scope.
    return newInstance(companiesInteractorProvider.get());
  }

  public static FiltersBottomViewModel_Factory create(Provider<CompaniesInteractor> companiesInteractorProvider) {
    return new FiltersBottomViewModel_Factory(companiesInteractorProvider);
  }

  public static FiltersBottomViewModel newInstance(CompaniesInteractor companiesInteractor) {
    return new FiltersBottomViewModel(companiesInteractor);
  }
}
