/*
 * Dagger factory for AccountSettingsViewModel, whose only dependency is the user repository. get()
 * asks the provider for it and builds a new view model, create() wraps a provider, and
 * newInstance() builds from a repository already in hand.
 */
package live.dots.ui.settings.account;

import dagger.internal.Factory;
import javax.inject.Provider;
import live.dots.repository.UserRepository;

public final class AccountSettingsViewModel_Factory implements Factory<AccountSettingsViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  public AccountSettingsViewModel_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public AccountSettingsViewModel get() {
    return newInstance(userRepositoryProvider.get());
  }

  public static AccountSettingsViewModel_Factory create(Provider<UserRepository> userRepositoryProvider) {
    return new AccountSettingsViewModel_Factory(userRepositoryProvider);
  }

  public static AccountSettingsViewModel newInstance(UserRepository userRepository) {
    return new AccountSettingsViewModel(userRepository);
  }
}
