/*
 * Supplies NotificationsViewModel instances for injection from three stored providers. get passes
 * each provider's current value into the constructor in this order: user repository, app
 * repository, local storage.
 */
package live.dots.ui.notifications;

import dagger.internal.Factory;
import javax.inject.Provider;
import live.dots.local.LocalStorageService;
import live.dots.repository.AppRepository;
import live.dots.repository.UserRepository;

/**
 * Builds a new NotificationsViewModel on every call, asking each provider for its dependency anew.
 */
public final class NotificationsViewModel_Factory implements Factory<NotificationsViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<LocalStorageService> localStorageServiceProvider;

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public NotificationsViewModel_Factory(Provider<UserRepository> userRepositoryProvider, Provider<AppRepository> appRepositoryProvider, Provider<LocalStorageService> localStorageServiceProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.appRepositoryProvider = appRepositoryProvider;
    this.localStorageServiceProvider = localStorageServiceProvider;
  }

  @Override
  public NotificationsViewModel get() {
    return newInstance(userRepositoryProvider.get(), appRepositoryProvider.get(), localStorageServiceProvider.get());
  }

  public static NotificationsViewModel_Factory create(Provider<UserRepository> userRepositoryProvider, Provider<AppRepository> appRepositoryProvider, Provider<LocalStorageService> localStorageServiceProvider) {
    return new NotificationsViewModel_Factory(userRepositoryProvider, appRepositoryProvider, localStorageServiceProvider);
  }

  /**
   * Builds the view model from values already in hand, in the constructor's parameter order, so
   * reordering those parameters means changing this call to match.
   */
  public static NotificationsViewModel newInstance(UserRepository userRepository, AppRepository appRepository, LocalStorageService localStorageService) {
    // Constructing the view model blocks this thread while it reads the date format type from
    // local storage.
    return new NotificationsViewModel(userRepository, appRepository, localStorageService);
  }
}
