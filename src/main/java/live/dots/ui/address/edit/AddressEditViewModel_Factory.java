/*
 * Builds AddressEditViewModel instances for dependency injection from four providers held since
 * construction. get() pulls one value from each provider per call and hands them to newInstance,
 * which calls the view model constructor directly; create is a static way to build the factory
 * itself. Whether a call yields fresh dependencies depends on the providers passed in.
 */
package live.dots.ui.address.edit;

import dagger.internal.Factory;
import javax.inject.Provider;
import android.app.Application;
import live.dots.local.LocalStorageService;
import live.dots.network.ApiService;
import live.dots.repository.AddressRepository;

public final class AddressEditViewModel_Factory implements Factory<AddressEditViewModel> {
  private final Provider<LocalStorageService> localStorageServiceProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AddressRepository> addressRepositoryProvider;

  private final Provider<ApiService> apiServiceProvider;

  public AddressEditViewModel_Factory(Provider<LocalStorageService> localStorageServiceProvider,
      Provider<Application> applicationProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<ApiService> apiServiceProvider) {
    this.localStorageServiceProvider = localStorageServiceProvider;
    this.applicationProvider = applicationProvider;
    this.addressRepositoryProvider = addressRepositoryProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public AddressEditViewModel get() {
    // Arguments are matched by position and follow the constructor's order: local storage,
    // application, address repository, API service.
    return newInstance(localStorageServiceProvider.get(), applicationProvider.get(), addressRepositoryProvider.get(), apiServiceProvider.get());
  }

  public static AddressEditViewModel_Factory create(Provider<LocalStorageService> localStorageServiceProvider,
      Provider<Application> applicationProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<ApiService> apiServiceProvider) {
    return new AddressEditViewModel_Factory(localStorageServiceProvider, applicationProvider, addressRepositoryProvider, apiServiceProvider);
  }

  /**
   * Lets callers that already hold the dependencies build the view model without going through
   * providers.
   */
  public static AddressEditViewModel newInstance(LocalStorageService localStorageService,
      Application application,
      AddressRepository addressRepository,
      ApiService apiService) {
    return new AddressEditViewModel(localStorageService, application, addressRepository, apiService);
  }
}
