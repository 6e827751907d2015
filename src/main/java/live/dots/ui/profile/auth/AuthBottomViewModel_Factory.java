/*
 * A Dagger Factory that makes a new AuthBottomViewModel on each get, passing it a UserRepository,
 * a LocalStorageService and an AddressRepository taken from the providers it keeps.
 */
package live.dots.ui.profile.auth;

import dagger.internal.Factory;
import javax.inject.Provider;
import live.dots.local.LocalStorageService;
import live.dots.repository.AddressRepository;
import live.dots.repository.UserRepository;

public final class AuthBottomViewModel_Factory implements Factory<AuthBottomViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<LocalStorageService> localStorageServiceProvider;

  private final Provider<AddressRepository> addressRepositoryProvider;

  /**
   * Only stores the providers; none is asked for a value until get is called.
   */
  public AuthBottomViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<AddressRepository> addressRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.localStorageServiceProvider = localStorageServiceProvider;
    this.addressRepositoryProvider = addressRepositoryProvider;
  }

  @Override
  public AuthBottomViewModel get() {
    // The providers are asked in constructor order and again on each call, so a new view model can
    // get new or shared dependencies, depending on how each is bound.
    return newInstance(userRepositoryProvider.get(), localStorageServiceProvider.get(), addressRepositoryProvider.get());
  }

  /**
   * Only wraps the constructor, with the same providers in the same order.
   */
  public static AuthBottomViewModel_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<AddressRepository> addressRepositoryProvider) {
    return new AuthBottomViewModel_Factory(userRepositoryProvider, localStorageServiceProvider, addressRepositoryProvider);
  }

  /**
   * Builds the view model from objects already in hand, with no providers involved; get also goes
   * through here.
   */
  public static AuthBottomViewModel newInstance(UserRepository userRepository,
      LocalStorageService localStorageService,
      AddressRepository addressRepository) {
    return new AuthBottomViewModel(userRepository, localStorageService, addressRepository);
  }
}
