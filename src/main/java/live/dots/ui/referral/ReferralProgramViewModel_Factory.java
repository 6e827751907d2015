/*
 * Builds ReferralProgramViewModel objects for Dagger. The instance holds providers for local
 * storage and the user repository. get resolves both on each call and passes them to newInstance,
 * which calls the constructor.
 */
package live.dots.ui.referral;

import dagger.internal.Factory;

import javax.inject.Provider;

import live.dots.local.LocalStorageService;
import live.dots.repository.UserRepository;

public final class ReferralProgramViewModel_Factory implements Factory<ReferralProgramViewModel> {
  private final Provider<LocalStorageService> localStorageServiceProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public ReferralProgramViewModel_Factory(
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.localStorageServiceProvider = localStorageServiceProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ReferralProgramViewModel get() {
    // Nothing is cached: each get builds a new view model, passing local storage first and the
    // repository second, in constructor order.
    return newInstance(localStorageServiceProvider.get(), userRepositoryProvider.get());
  }

  public static ReferralProgramViewModel_Factory create(
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new ReferralProgramViewModel_Factory(localStorageServiceProvider, userRepositoryProvider);
  }

  /**
   * Static path for callers that already hold both dependencies and need no providers.
   */
  public static ReferralProgramViewModel newInstance(LocalStorageService localStorageService,
      UserRepository userRepository) {
    return new ReferralProgramViewModel(localStorageService, userRepository);
  }
}
