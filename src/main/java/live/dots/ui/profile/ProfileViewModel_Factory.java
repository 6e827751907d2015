/*
 * A Dagger Factory that makes a new ProfileViewModel on each get, taking a UserRepository, a
 * LocalStorageService and an AnalyticManager from the three providers it keeps.
 */
package live.dots.ui.profile;

import dagger.internal.Factory;
import javax.inject.Provider;
import live.dots.analytic.AnalyticManager;
import live.dots.local.LocalStorageService;
import live.dots.repository.UserRepository;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<LocalStorageService> localStorageServiceProvider;

  private final Provider<AnalyticManager> analyticManagerProvider;

  public ProfileViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<AnalyticManager> analyticManagerProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.localStorageServiceProvider = localStorageServiceProvider;
    this.analyticManagerProvider = analyticManagerProvider;
  }

  @Override
  public ProfileViewModel get() {
    // The providers are read in constructor order, and all three are asked again on each call, so
    // whether instances are shared depends on how each is bound.
    return newInstance(userRepositoryProvider.get(), localStorageServiceProvider.get(), analyticManagerProvider.get());
  }

  /**
   * Only wraps the constructor, with the same three providers in the same order.
   */
  public static ProfileViewModel_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<AnalyticManager> analyticManagerProvider) {
    return new ProfileViewModel_Factory(userRepositoryProvider, localStorageServiceProvider, analyticManagerProvider);
  }

  /**
   * Builds the view model from objects already in hand, with no providers involved; get also goes
   * through here.
   */
  public static ProfileViewModel newInstance(UserRepository userRepository,
      LocalStorageService localStorageService,
      AnalyticManager analyticManager) {
    return new ProfileViewModel(userRepository, localStorageService, analyticManager);
  }
}
