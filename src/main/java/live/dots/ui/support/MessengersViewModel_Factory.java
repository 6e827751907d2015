/*
 * Builds MessengersViewModel for injection: get takes a LocalStorageService from the provider and
 * passes it to newInstance.
 */
package live.dots.ui.support;

import dagger.internal.Factory;
import javax.inject.Provider;
import live.dots.local.LocalStorageService;

public final class MessengersViewModel_Factory implements Factory<MessengersViewModel> {
  private final Provider<LocalStorageService> localStorageServiceProvider;

  public MessengersViewModel_Factory(Provider<LocalStorageService> localStorageServiceProvider) {
    this.localStorageServiceProvider = localStorageServiceProvider;
  }

  @Override
  public MessengersViewModel get() {
    // The provider is read on each call, so every get builds a new view model with whatever the
    // provider gives then.
    return newInstance(localStorageServiceProvider.get());
  }

  /**
   * Static entry point that wraps the provider in a factory without resolving it.
   */
  public static MessengersViewModel_Factory create(Provider<LocalStorageService> localStorageServiceProvider) {
    return new MessengersViewModel_Factory(localStorageServiceProvider);
  }

  public static MessengersViewModel newInstance(LocalStorageService localStorageService) {
    return new MessengersViewModel(localStorageService);
  }
}
