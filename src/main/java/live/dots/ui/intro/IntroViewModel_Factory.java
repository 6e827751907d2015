/*
 * Builds IntroViewModel for dependency injection from a Provider of AppRepository and a Provider
 * of LocalStorageService. get() reads both providers on every call, so each call constructs a new
 * view model, and that view model's init at once launches the welcome-text load.
 */
package live.dots.ui.intro;

import dagger.internal.Factory;
import javax.inject.Provider;
import live.dots.local.LocalStorageService;
import live.dots.repository.AppRepository;

/**
 * create and newInstance are static shortcuts: the first wraps providers, and the second calls the
 * constructor with ready values.
 */
public final class IntroViewModel_Factory implements Factory<IntroViewModel> {
  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<LocalStorageService> localStorageServiceProvider;

  public IntroViewModel_Factory(Provider<AppRepository> appRepositoryProvider,
      Provider<LocalStorageService> localStorageServiceProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
    this.localStorageServiceProvider = localStorageServiceProvider;
  }

  @Override
  public IntroViewModel get() {
    return newInstance(appRepositoryProvider.get(), localStorageServiceProvider.get());
  }

  public static IntroViewModel_Factory create(Provider<AppRepository> appRepositoryProvider,
      Provider<LocalStorageService> localStorageServiceProvider) {
    return new IntroViewModel_Factory(appRepositoryProvider, localStorageServiceProvider);
  }

  public static IntroViewModel newInstance(AppRepository appRepository,
      LocalStorageService localStorageService) {
    return new IntroViewModel(appRepository, localStorageService);
  }
}
