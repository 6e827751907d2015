/*
 * Dagger factory for PhoneConfirmBottomViewModel. It holds one Provider per constructor argument,
 * and on each get() it asks every provider for a value and passes them to the constructor in
 * order: user repository, local storage, address repository. create() builds the factory from the
 * providers, and newInstance() builds the view model from values already in hand.
 */
package live.dots.ui.profile.confirm;

import dagger.internal.Factory;
import javax.inject.Provider;
import live.dots.local.LocalStorageService;
import live.dots.repository.AddressRepository;
import live.dots.repository.UserRepository;

public final class PhoneConfirmBottomViewModel_Factory implements Factory<PhoneConfirmBottomViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<LocalStorageService> localStorageServiceProvider;

  private final Provider<AddressRepository> addressRepositoryProvider;

  public PhoneConfirmBottomViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<AddressRepository> addressRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.localStorageServiceProvider = localStorageServiceProvider;
    this.addressRepositoryProvider = addressRepositoryProvider;
  }

  @Override
  public PhoneConfirmBottomViewModel get() {
    // Every call draws from the providers again and builds a new view model; this factory caches
    // nothing, so whether the repositories are shared depends on their bindings.
    return newInstance(userRepositoryProvider.get(), localStorageServiceProvider.get(), addressRepositoryProvider.get());
  }

  public static PhoneConfirmBottomViewModel_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<AddressRepository> addressRepositoryProvider) {
    return new PhoneConfirmBottomViewModel_Factory(userRepositoryProvider, localStorageServiceProvider, addressRepositoryProvider);
  }

  public static PhoneConfirmBottomViewModel newInstance(UserRepository userRepository,
      LocalStorageService localStorageService,
      AddressRepository addressRepository) {
    return new PhoneConfirmBottomViewModel(userRepository, localStorageService, addressRepository);
  }
}
