/*
 * Turns a Provider of CompaniesRepository into a Factory for RatingBottomViewModel. get asks the
 * provider on each call and hands the result to newInstance, so every call yields a new view
 * model.
 */
package live.dots.ui.companies.bottominfo.rating;

import dagger.internal.Factory;
import javax.inject.Provider;
import live.dots.repository.CompaniesRepository;

/**
 * Written by hand in the place of the factory Hilt generates: builds RatingBottomViewModel from its providers.
 */
public final class RatingBottomViewModel_Factory implements Factory<RatingBottomViewModel> {
  private final Provider<CompaniesRepository> companiesRepositoryProvider;

  public RatingBottomViewModel_Factory(Provider<CompaniesRepository> companiesRepositoryProvider) {
    this.companiesRepositoryProvider = companiesRepositoryProvider;
  }

  @Override
  public RatingBottomViewModel get() {
    // The repository is fetched again on each call, so whether instances are shared depends on the
    // provider's scope.
    return newInstance(companiesRepositoryProvider.get());
  }

  public static RatingBottomViewModel_Factory create(Provider<CompaniesRepository> companiesRepositoryProvider) {
    return new RatingBottomViewModel_Factory(companiesRepositoryProvider);
  }

  /**
   * Builds the view model straight from a repository, with no provider involved.
   */
  public static RatingBottomViewModel newInstance(CompaniesRepository companiesRepository) {
    return new RatingBottomViewModel(companiesRepository);
  }
}
