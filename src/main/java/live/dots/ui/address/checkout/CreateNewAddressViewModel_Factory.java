/*
 * Builds CreateNewAddressViewModel for the dependency graph from one provider per constructor
 * argument. get asks each provider for a value on every call and hands the three to newInstance,
 * which calls the view model's constructor directly. create only wraps the providers; nothing is
 * built until get runs.
 */
package live.dots.ui.address.checkout;

import dagger.internal.Factory;
import javax.inject.Provider;
import android.app.Application;
import live.dots.local.LocalStorageService;
import live.dots.network.ApiService;

public final class CreateNewAddressViewModel_Factory implements Factory<CreateNewAddressViewModel> {
  private final Provider<LocalStorageService> localStorageServiceProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ApiService> apiServiceProvider;

  public CreateNewAddressViewModel_Factory(Provider<LocalStorageService> localStorageServiceProvider,
      Provider<Application> applicationProvider,
      Provider<ApiService> apiServiceProvider) {
    this.localStorageServiceProvider = localStorageServiceProvider;
    this.applicationProvider = applicationProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public CreateNewAddressViewModel get() {
    // Each call builds a new view model; this factory caches no instance.
    return newInstance(localStorageServiceProvider.get(), applicationProvider.get(), apiServiceProvider.get());
  }

  public static CreateNewAddressViewModel_Factory create(Provider<LocalStorageService> localStorageServiceProvider,
      Provider<Application> applicationProvider,
      Provider<ApiService> apiServiceProvider) {
    return new CreateNewAddressViewModel_Factory(localStorageServiceProvider, applicationProvider, apiServiceProvider);
  }

  /**
   * Takes the dependencies themselves, so a caller that already holds them needs no providers.
   */
  public static CreateNewAddressViewModel newInstance(LocalStorageService localStorageService,
      Application application,
      ApiService apiService) {
    return new CreateNewAddressViewModel(localStorageService, application, apiService);
  }
}
