/*
 * Builds CompanyDetailViewModel instances for Dagger from fourteen dependency providers. create()
 * or the constructor stores the providers, get() asks each for a value and hands the results to
 * newInstance, and newInstance calls the view model constructor directly. The providers are the
 * factory's only state and are fixed once built, so every get() call constructs a new view model.
 * Whether the dependencies inside it are shared between calls depends on how each provider was
 * bound, not on this class. Providers are queried only in get(), never while the factory is being
 * built.
 */
package live.dots.ui.companies.details;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import live.dots.analytic.AnalyticManager;
import live.dots.local.LocalStorageService;
import live.dots.repository.AddressRepository;
import live.dots.repository.AppRepository;
import live.dots.repository.CartRepository;
import live.dots.repository.CheckoutRepository;
import live.dots.repository.CompaniesRepository;
import live.dots.repository.ItemsRepository;
import live.dots.repository.UserRepository;
import live.dots.ui.companies.ItemsInteractor;
import live.dots.utils.helpers.AppThemeHelper;
import live.dots.utils.helpers.CurrencyHelper;
import live.dots.utils.helpers.schedulers.CompanyScheduleHelper;

public final class CompanyDetailViewModel_Factory implements Factory<CompanyDetailViewModel> {
  /**
   * Each of the fourteen provider fields is read only in get(), and none is checked for null here,
   * so a null provider surfaces as a NullPointerException on the first get() rather than at
   * construction.
   */
  private final Provider<LocalStorageService> localStorageServiceProvider;

  private final Provider<AddressRepository> addressRepositoryProvider;

  private final Provider<ItemsRepository> itemsRepositoryProvider;

  private final Provider<CompaniesRepository> companiesRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<CurrencyHelper> currencyHelperProvider;

  private final Provider<CompanyScheduleHelper> scheduleHelperProvider;

  private final Provider<ItemsInteractor> itemsInteractorProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AnalyticManager> analyticManagerProvider;

  private final Provider<CheckoutRepository> checkoutRepositoryProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<AppThemeHelper> appThemeHelperProvider;

  /**
   * Only stores the providers without calling them, so building the factory triggers no dependency
   * creation, and the parameter order here matches create, get and newInstance.
   */
  public CompanyDetailViewModel_Factory(
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<ItemsRepository> itemsRepositoryProvider,
      Provider<CompaniesRepository> companiesRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<CurrencyHelper> currencyHelperProvider,
      Provider<CompanyScheduleHelper> scheduleHelperProvider,
      Provider<ItemsInteractor> itemsInteractorProvider,
      Provider<Application> applicationProvider,
      Provider<AnalyticManager> analyticManagerProvider,
      Provider<CheckoutRepository> checkoutRepositoryProvider,
      Provider<AppRepository> appRepositoryProvider,
      Provider<AppThemeHelper> appThemeHelperProvider) {
    this.localStorageServiceProvider = localStorageServiceProvider;
    this.addressRepositoryProvider = addressRepositoryProvider;
    this.itemsRepositoryProvider = itemsRepositoryProvider;
    this.companiesRepositoryProvider = companiesRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.currencyHelperProvider = currencyHelperProvider;
    this.scheduleHelperProvider = scheduleHelperProvider;
    this.itemsInteractorProvider = itemsInteractorProvider;
    this.applicationProvider = applicationProvider;
    this.analyticManagerProvider = analyticManagerProvider;
    this.checkoutRepositoryProvider = checkoutRepositoryProvider;
    this.appRepositoryProvider = appRepositoryProvider;
    this.appThemeHelperProvider = appThemeHelperProvider;
  }

  @Override
  public CompanyDetailViewModel get() {
    // Java evaluates arguments left to right, so providers run in field order; a provider with
    // side effects in get() sees those before it already run, for example applicationProvider runs
    // tenth, after itemsInteractorProvider.
    return newInstance(localStorageServiceProvider.get(), addressRepositoryProvider.get(), itemsRepositoryProvider.get(), companiesRepositoryProvider.get(), userRepositoryProvider.get(), cartRepositoryProvider.get(), currencyHelperProvider.get(), scheduleHelperProvider.get(), itemsInteractorProvider.get(), applicationProvider.get(), analyticManagerProvider.get(), checkoutRepositoryProvider.get(), appRepositoryProvider.get(), appThemeHelperProvider.get());
  }

  /**
   * Static entry point with the same parameters as the constructor; each call returns a new
   * factory, unlike the KeyModule factories that share one instance.
   */
  public static CompanyDetailViewModel_Factory create(
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<ItemsRepository> itemsRepositoryProvider,
      Provider<CompaniesRepository> companiesRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<CurrencyHelper> currencyHelperProvider,
      Provider<CompanyScheduleHelper> scheduleHelperProvider,
      Provider<ItemsInteractor> itemsInteractorProvider,
      Provider<Application> applicationProvider,
      Provider<AnalyticManager> analyticManagerProvider,
      Provider<CheckoutRepository> checkoutRepositoryProvider,
      Provider<AppRepository> appRepositoryProvider,
      Provider<AppThemeHelper> appThemeHelperProvider) {
    return new CompanyDetailViewModel_Factory(localStorageServiceProvider, addressRepositoryProvider, itemsRepositoryProvider, companiesRepositoryProvider, userRepositoryProvider, cartRepositoryProvider, currencyHelperProvider, scheduleHelperProvider, itemsInteractorProvider, applicationProvider, analyticManagerProvider, checkoutRepositoryProvider, appRepositoryProvider, appThemeHelperProvider);
  }

  /**
   * Lets callers that already hold concrete dependencies build the view model without providers;
   * all fourteen values are forwarded unchanged in this order to the CompanyDetailViewModel
   * constructor, so that constructor's parameter order must match this list.
   */
  public static CompanyDetailViewModel newInstance(LocalStorageService localStorageService,
      AddressRepository addressRepository, ItemsRepository itemsRepository,
      CompaniesRepository companiesRepository, UserRepository userRepository,
      CartRepository cartRepository, CurrencyHelper currencyHelper,
      CompanyScheduleHelper scheduleHelper, ItemsInteractor itemsInteractor,
      Application application, AnalyticManager analyticManager,
      CheckoutRepository checkoutRepository, AppRepository appRepository,
      AppThemeHelper appThemeHelper) {
    return new CompanyDetailViewModel(localStorageService, addressRepository, itemsRepository, companiesRepository, userRepository, cartRepository, currencyHelper, scheduleHelper, itemsInteractor, application, analyticManager, checkoutRepository, appRepository, appThemeHelper);
  }
}
