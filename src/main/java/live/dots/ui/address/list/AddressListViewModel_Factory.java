/*
 * Builds AddressListViewModel instances from an API service provider and a local storage provider.
 * get() reads each provider once per call and forwards both values to newInstance, which calls the
 * constructor; create builds the factory from the same two providers.
 */
package live.dots.ui.address.list;

import dagger.internal.Factory;
import javax.inject.Provider;
import live.dots.local.LocalStorageService;
import live.dots.network.ApiService;

public final class AddressListViewModel_Factory implements Factory<AddressListViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<LocalStorageService> localStorageServiceProvider;

  public AddressListViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<LocalStorageService> localStorageServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.localStorageServiceProvider = localStorageServiceProvider;
  }

  @Override
  public AddressListViewModel get() {
    // The order, API service then local storage, matches the view model's constructor.
    return newInstance(apiServiceProvider.get(), localStorageServiceProvider.get());
  }

  public static AddressListViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<LocalStorageService> localStorageServiceProvider) {
    return new AddressListViewModel_Factory(apiServiceProvider, localStorageServiceProvider);
  }

  /**
   * Usable without providers when both dependencies are already at hand.
   */
  public static AddressListViewModel newInstance(ApiService apiService,
      LocalStorageService localStorageService) {
    return new AddressListViewModel(apiService, localStorageService);
  }
}
