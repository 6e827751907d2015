/*
 * Builds CityListViewModel for Dagger from three providers held at construction. get() takes one
 * value from each provider, in the constructor's parameter order, and passes them to newInstance.
 * create() wraps a set of providers in a new factory, and newInstance() builds the view model
 * straight from dependencies already in hand.
 */
package live.dots.ui.city;

import dagger.internal.Factory;
import javax.inject.Provider;
import live.dots.analytic.AnalyticManager;
import live.dots.local.LocalStorageService;
import live.dots.repository.AddressRepository;

public final class CityListViewModel_Factory implements Factory<CityListViewModel> {
  private final Provider<AddressRepository> addressRepositoryProvider;

  private final Provider<LocalStorageService> localStorageServiceProvider;

  private final Provider<AnalyticManager> analyticManagerProvider;

  public CityListViewModel_Factory(Provider<AddressRepository> addressRepositoryProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<AnalyticManager> analyticManagerProvider) {
    this.addressRepositoryProvider = addressRepositoryProvider;
    this.localStorageServiceProvider = localStorageServiceProvider;
    this.analyticManagerProvider = analyticManagerProvider;
  }

  @Override
  public CityListViewModel get() {
    // Each call builds a new view model, and its init logs the city-list view event and starts
    // loading the cities. Every get() therefore repeats both rather than reusing an earlier
    // instance.
    return newInstance(addressRepositoryProvider.get(), localStorageServiceProvider.get(), analyticManagerProvider.get());
  }

  public static CityListViewModel_Factory create(Provider<AddressRepository> addressRepositoryProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<AnalyticManager> analyticManagerProvider) {
    return new CityListViewModel_Factory(addressRepositoryProvider, localStorageServiceProvider, analyticManagerProvider);
  }

  public static CityListViewModel newInstance(AddressRepository addressRepository,
      LocalStorageService localStorageService, AnalyticManager analyticManager) {
    return new CityListViewModel(addressRepository, localStorageService, analyticManager);
  }
}
