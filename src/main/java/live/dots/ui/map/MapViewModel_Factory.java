/*
 * Builds MapViewModel instances as a Dagger Factory from three stored providers. get resolves the
 * providers on each call and passes their results to newInstance, which calls the constructor with
 * local storage service, address repository and companies repository in that order. create and the
 * constructor only store the providers.
 */
package live.dots.ui.map;

import dagger.internal.Factory;

import javax.inject.Provider;

import live.dots.local.LocalStorageService;
import live.dots.repository.AddressRepository;
import live.dots.repository.CompaniesRepository;

public final class MapViewModel_Factory implements Factory<MapViewModel> {
  private final Provider<LocalStorageService> localStorageServiceProvider;

  private final Provider<AddressRepository> addressRepositoryProvider;

  private final Provider<CompaniesRepository> companyRepositoryProvider;

  public MapViewModel_Factory(Provider<LocalStorageService> localStorageServiceProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<CompaniesRepository> companyRepositoryProvider) {
    this.localStorageServiceProvider = localStorageServiceProvider;
    this.addressRepositoryProvider = addressRepositoryProvider;
    this.companyRepositoryProvider = companyRepositoryProvider;
  }

  /**
   * Every call builds a new MapViewModel. Any sharing of the dependencies comes from what the
   * providers return, not from this factory.
   */
  @Override
  public MapViewModel get() {
    return newInstance(localStorageServiceProvider.get(), addressRepositoryProvider.get(), companyRepositoryProvider.get());
  }

  public static MapViewModel_Factory create(
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<CompaniesRepository> companyRepositoryProvider) {
    return new MapViewModel_Factory(localStorageServiceProvider, addressRepositoryProvider, companyRepositoryProvider);
  }

  /**
   * Being static, newInstance lets a caller that already holds the three dependencies build the
   * view model without any providers.
   */
  public static MapViewModel newInstance(LocalStorageService localStorageService,
      AddressRepository addressRepository, CompaniesRepository companyRepository) {
    return new MapViewModel(localStorageService, addressRepository, companyRepository);
  }
}
