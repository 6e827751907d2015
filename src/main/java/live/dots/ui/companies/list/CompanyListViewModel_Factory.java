/*
 * Produces CompanyListViewModel objects for Dagger from nine dependencies: address, user and app
 * repositories, a companies interactor, a schedule helper, local storage, analytics, the
 * Application and a theme helper. The constructor or static create stores one Provider per
 * dependency. get resolves all nine and passes them through newInstance to the ViewModel
 * constructor, so every get yields a new ViewModel.
 */
package live.dots.ui.companies.list;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import live.dots.analytic.AnalyticManager;
import live.dots.local.LocalStorageService;
import live.dots.repository.AddressRepository;
import live.dots.repository.AppRepository;
import live.dots.repository.UserRepository;
import live.dots.ui.companies.CompaniesInteractor;
import live.dots.utils.helpers.AppThemeHelper;
import live.dots.utils.helpers.schedulers.CompanyScheduleHelper;

public final class CompanyListViewModel_Factory implements Factory<CompanyListViewModel> {
  private final Provider<AddressRepository> addressRepositoryProvider;

  private final Provider<CompaniesInteractor> companiesInteractorProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<CompanyScheduleHelper> scheduleHelperProvider;

  private final Provider<LocalStorageService> localStorageServiceProvider;

  private final Provider<AnalyticManager> analyticManagerProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  /**
   * The ViewModel receives the Application itself as its context argument, so that context lives
   * as long as the app process.
   */
  private final Provider<Application> contextProvider;

  private final Provider<AppThemeHelper> appThemeHelperProvider;

  /**
   * Providers are stored unresolved, so constructing the factory instantiates no dependency.
   * Parameter order matches the fields and the ViewModel constructor.
   */
  public CompanyListViewModel_Factory(Provider<AddressRepository> addressRepositoryProvider,
      Provider<CompaniesInteractor> companiesInteractorProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<CompanyScheduleHelper> scheduleHelperProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<AnalyticManager> analyticManagerProvider,
      Provider<AppRepository> appRepositoryProvider, Provider<Application> contextProvider,
      Provider<AppThemeHelper> appThemeHelperProvider) {
    this.addressRepositoryProvider = addressRepositoryProvider;
    this.companiesInteractorProvider = companiesInteractorProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.scheduleHelperProvider = scheduleHelperProvider;
    this.localStorageServiceProvider = localStorageServiceProvider;
    this.analyticManagerProvider = analyticManagerProvider;
    this.appRepositoryProvider = appRepositoryProvider;
    this.contextProvider = contextProvider;
    this.appThemeHelperProvider = appThemeHelperProvider;
  }

  @Override
  public CompanyListViewModel get() {
    // Each provider is called once per get, left to right in constructor order. Whether the
    // resolved dependencies are shared between ViewModels depends on their bindings' scopes.
    return newInstance(addressRepositoryProvider.get(), companiesInteractorProvider.get(), userRepositoryProvider.get(), scheduleHelperProvider.get(), localStorageServiceProvider.get(), analyticManagerProvider.get(), appRepositoryProvider.get(), contextProvider.get(), appThemeHelperProvider.get());
  }

  /**
   * Equivalent to the constructor; it gives Dagger a static way to obtain a factory, taking the
   * providers in the same nine-argument order.
   */
  public static CompanyListViewModel_Factory create(
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<CompaniesInteractor> companiesInteractorProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<CompanyScheduleHelper> scheduleHelperProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<AnalyticManager> analyticManagerProvider,
      Provider<AppRepository> appRepositoryProvider, Provider<Application> contextProvider,
      Provider<AppThemeHelper> appThemeHelperProvider) {
    return new CompanyListViewModel_Factory(addressRepositoryProvider, companiesInteractorProvider, userRepositoryProvider, scheduleHelperProvider, localStorageServiceProvider, analyticManagerProvider, appRepositoryProvider, contextProvider, appThemeHelperProvider);
  }

  /**
   * Builds the ViewModel from already-resolved dependencies. Every parameter has a distinct type,
   * so a swapped argument fails to compile rather than miswiring.
   */
  public static CompanyListViewModel newInstance(AddressRepository addressRepository,
      CompaniesInteractor companiesInteractor, UserRepository userRepository,
      CompanyScheduleHelper scheduleHelper, LocalStorageService localStorageService,
      AnalyticManager analyticManager, AppRepository appRepository, Application context,
      AppThemeHelper appThemeHelper) {
    return new CompanyListViewModel(addressRepository, companiesInteractor, userRepository, scheduleHelper, localStorageService, analyticManager, appRepository, context, appThemeHelper);
  }
}
