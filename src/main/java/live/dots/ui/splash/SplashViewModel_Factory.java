/*
 * Builds SplashViewModel for Dagger in two steps. get pulls six dependencies from their providers,
 * passes them to the constructor through newInstance, and then sets AnalyticManager through the
 * members injector. Each call to get resolves every provider again and returns a new view model.
 * create and the constructor only store the seven providers, so nothing is resolved until get
 * runs.
 */
package live.dots.ui.splash;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import live.dots.analytic.AnalyticManager;
import live.dots.database.dao.ABTestDao;
import live.dots.local.LocalStorageService;
import live.dots.repository.AppRepository;
import live.dots.repository.UserRepository;
import live.dots.utils.helpers.AppThemeHelper;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  /**
   * Each field holds a provider rather than a value, so dependencies are fetched lazily and anew
   * on each get.
   */
  private final Provider<LocalStorageService> localStorageServiceProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ABTestDao> abTestDaoProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AppThemeHelper> appThemeHelperProvider;

  private final Provider<AnalyticManager> analyticManagerProvider;

  public SplashViewModel_Factory(Provider<LocalStorageService> localStorageServiceProvider,
      Provider<Application> applicationProvider, Provider<ABTestDao> abTestDaoProvider,
      Provider<AppRepository> appRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AppThemeHelper> appThemeHelperProvider,
      Provider<AnalyticManager> analyticManagerProvider) {
    this.localStorageServiceProvider = localStorageServiceProvider;
    this.applicationProvider = applicationProvider;
    this.abTestDaoProvider = abTestDaoProvider;
    this.appRepositoryProvider = appRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.appThemeHelperProvider = appThemeHelperProvider;
    this.analyticManagerProvider = analyticManagerProvider;
  }

  @Override
  public SplashViewModel get() {
    // Provider order must match the SplashViewModel constructor parameters; AnalyticManager is not
    // among them and is supplied after construction.
    SplashViewModel instance = newInstance(localStorageServiceProvider.get(), applicationProvider.get(), abTestDaoProvider.get(), appRepositoryProvider.get(), userRepositoryProvider.get(), appThemeHelperProvider.get());
    // Member injection runs only after the constructor returns, so the constructor body cannot yet
    // use analyticManager.
    SplashViewModel_MembersInjector.injectAnalyticManager(instance, analyticManagerProvider.get());
    return instance;
  }

  public static SplashViewModel_Factory create(
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<Application> applicationProvider, Provider<ABTestDao> abTestDaoProvider,
      Provider<AppRepository> appRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AppThemeHelper> appThemeHelperProvider,
      Provider<AnalyticManager> analyticManagerProvider) {
    // Static entry point with the same parameter order as the constructor.
    return new SplashViewModel_Factory(localStorageServiceProvider, applicationProvider, abTestDaoProvider, appRepositoryProvider, userRepositoryProvider, appThemeHelperProvider, analyticManagerProvider);
  }

  /**
   * Constructs the view model from ready values without providers; the caller must still inject
   * AnalyticManager afterwards.
   */
  public static SplashViewModel newInstance(LocalStorageService localStorageService,
      Application application, ABTestDao abTestDao, AppRepository appRepository,
      UserRepository userRepository, AppThemeHelper appThemeHelper) {
    return new SplashViewModel(localStorageService, application, abTestDao, appRepository, userRepository, appThemeHelper);
  }
}
