/*
 * Supplies ManualEditAddressViewModel instances from three providers: local storage, the
 * application and the address repository. Each get() call asks every provider for one value and
 * passes them to newInstance, which calls the constructor in the same order; create wraps the
 * providers in a new factory.
 */
package live.dots.ui.address.manual;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;
import live.dots.local.LocalStorageService;
import live.dots.repository.AddressRepository;

public final class ManualEditAddressViewModel_Factory implements Factory<ManualEditAddressViewModel> {
  private final Provider<LocalStorageService> localStorageServiceProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AddressRepository> addressRepositoryProvider;

  public ManualEditAddressViewModel_Factory(Provider<LocalStorageService> localStorageServiceProvider,
      Provider<Application> applicationProvider, Provider<AddressRepository> addressRepositoryProvider) {
    this.localStorageServiceProvider = localStorageServiceProvider;
    this.applicationProvider = applicationProvider;
    this.addressRepositoryProvider = addressRepositoryProvider;
  }

  @Override
  public ManualEditAddressViewModel get() {
    // Arguments are matched by position, so this order must stay in step with newInstance and the
    // view model constructor.
    return newInstance(localStorageServiceProvider.get(), applicationProvider.get(), addressRepositoryProvider.get());
  }

  public static ManualEditAddressViewModel_Factory create(
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<Application> applicationProvider, Provider<AddressRepository> addressRepositoryProvider) {
    return new ManualEditAddressViewModel_Factory(localStorageServiceProvider, applicationProvider, addressRepositoryProvider);
  }

  /**
   * Lets a caller that already holds the three dependencies build the view model directly,
   * bypassing providers.
   */
  public static ManualEditAddressViewModel newInstance(LocalStorageService localStorageService,
      Application application, AddressRepository addressRepository) {
    return new ManualEditAddressViewModel(localStorageService, application, addressRepository);
  }
}
