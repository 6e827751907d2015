/*
 * Dagger factory for SettingsViewModel. It keeps one Provider for each of the four constructor
 * arguments, and on get() it draws a value from each and builds the view model in constructor
 * order: app repository, local storage, Application, analytics manager. create() wraps the
 * providers, and newInstance() builds the view model from values already in hand.
 */
package live.dots.ui.settings;

import dagger.internal.Factory;
import javax.inject.Provider;
import android.app.Application;
import live.dots.analytic.AnalyticManager;
import live.dots.local.LocalStorageService;
import live.dots.repository.AppRepository;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<LocalStorageService> localStorageServiceProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AnalyticManager> analyticManagerProvider;

  public SettingsViewModel_Factory(Provider<AppRepository> appRepositoryProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<Application> applicationProvider,
      Provider<AnalyticManager> analyticManagerProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
    this.localStorageServiceProvider = localStorageServiceProvider;
    this.applicationProvider = applicationProvider;
    this.analyticManagerProvider = analyticManagerProvider;
  }

  @Override
  public SettingsViewModel get() {
    // A new SettingsViewModel is built on every call; this factory keeps no instance, so reuse
    // across calls is up to the caller of get().
    return newInstance(appRepositoryProvider.get(), localStorageServiceProvider.get(), applicationProvider.get(), analyticManagerProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<AppRepository> appRepositoryProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<Application> applicationProvider,
      Provider<AnalyticManager> analyticManagerProvider) {
    return new SettingsViewModel_Factory(appRepositoryProvider, localStorageServiceProvider, applicationProvider, analyticManagerProvider);
  }

  public static SettingsViewModel newInstance(AppRepository appRepository,
      LocalStorageService localStorageService,
      Application application,
      AnalyticManager analyticManager) {
    return new SettingsViewModel(appRepository, localStorageService, application, analyticManager);
  }
}
