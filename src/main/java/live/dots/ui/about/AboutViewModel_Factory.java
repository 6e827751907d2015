/*
 * Builds AboutViewModel for Dagger. Each call to get() takes a value from both providers and hands
 * them to the constructor through newInstance, so every call creates a new view model. Whether the
 * providers return shared instances depends on their bindings.
 */
package live.dots.ui.about;

import dagger.internal.Factory;
import javax.inject.Provider;
import live.dots.local.LocalStorageService;
import live.dots.repository.AddressRepository;

public final class AboutViewModel_Factory implements Factory<AboutViewModel> {
  /**
   * The providers are kept and asked only inside get(), so creating this factory builds no
   * dependencies.
   */
  private final Provider<LocalStorageService> localStorageServiceProvider;

  private final Provider<AddressRepository> addressRepositoryProvider;

  public AboutViewModel_Factory(Provider<LocalStorageService> localStorageServiceProvider,
      Provider<AddressRepository> addressRepositoryProvider) {
    this.localStorageServiceProvider = localStorageServiceProvider;
    this.addressRepositoryProvider = addressRepositoryProvider;
  }

  /**
   * The order of the arguments matches the constructor: local storage first, then the address
   * repository.
   */
  @Override
  public AboutViewModel get() {
    return newInstance(localStorageServiceProvider.get(), addressRepositoryProvider.get());
  }

  /**
   * Only wraps the two providers; nothing is built until get() is called.
   */
  public static AboutViewModel_Factory create(Provider<LocalStorageService> localStorageServiceProvider,
      Provider<AddressRepository> addressRepositoryProvider) {
    return new AboutViewModel_Factory(localStorageServiceProvider, addressRepositoryProvider);
  }

  /**
   * Builds the view model from instances already at hand, without going through any provider.
   */
  public static AboutViewModel newInstance(LocalStorageService localStorageService,
      AddressRepository addressRepository) {
    return new AboutViewModel(localStorageService, addressRepository);
  }
}
