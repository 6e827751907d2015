/*
 * Builds BaseAddressViewModel for Dagger. get() takes the local storage and the application from
 * their providers when it is called and passes them to newInstance, so each call creates a
 * separate view model; create only wraps the providers.
 */
package live.dots.ui.address.base;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;
import live.dots.local.LocalStorageService;

public final class BaseAddressViewModel_Factory implements Factory<BaseAddressViewModel> {
  /**
   * Nothing is taken from these providers until get() runs.
   */
  private final Provider<LocalStorageService> localStorageServiceProvider;

  private final Provider<Application> applicationProvider;

  public BaseAddressViewModel_Factory(Provider<LocalStorageService> localStorageServiceProvider,
      Provider<Application> applicationProvider) {
    this.localStorageServiceProvider = localStorageServiceProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * The arguments go in constructor order: local storage, then the application.
   */
  @Override
  public BaseAddressViewModel get() {
    return newInstance(localStorageServiceProvider.get(), applicationProvider.get());
  }

  public static BaseAddressViewModel_Factory create(
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<Application> applicationProvider) {
    return new BaseAddressViewModel_Factory(localStorageServiceProvider, applicationProvider);
  }

  /**
   * Calls the constructor directly with instances the caller already holds.
   */
  public static BaseAddressViewModel newInstance(LocalStorageService localStorageService,
      Application application) {
    return new BaseAddressViewModel(localStorageService, application);
  }
}
