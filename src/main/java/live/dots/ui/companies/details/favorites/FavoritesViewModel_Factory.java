/*
 * Holds thirteen providers, one for each FavoritesViewModel constructor parameter. Either create()
 * or the constructor stores them without calling any of them. Each get() then asks every provider
 * for a value and passes the thirteen results by position to a new FavoritesViewModel. Whether two
 * view models share a dependency depends only on what each provider returns.
 */
package live.dots.ui.companies.details.favorites;

import android.app.Application;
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
import live.dots.utils.helpers.CurrencyHelper;
import live.dots.utils.helpers.schedulers.CompanyScheduleHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Written by hand in the style of Dagger's generated factories: builds FavoritesViewModel from its
 * constructor's dependencies, asking every provider again on each get().
 */
public final class FavoritesViewModel_Factory implements Factory<FavoritesViewModel> {
  /**
   * Each provider field feeds one constructor argument. The fields are declared in the same order
   * as FavoritesViewModel's parameters, and get() relies on that order.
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

  /**
   * The providers are stored with no null check. A null provider fails only later, with a
   * NullPointerException inside get().
   */
  public FavoritesViewModel_Factory(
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
      Provider<AppRepository> appRepositoryProvider) {
    // Only references are kept here, so no dependency is built while the factory is being made.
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
  }

  /**
   * Each call builds a separate view model. For example, two calls make 26 provider requests and
   * return two distinct FavoritesViewModel objects.
   */
  @Override
  public FavoritesViewModel get() {
    // Java evaluates the arguments left to right, so the providers are asked in field order. If
    // one throws, the rest are not asked and no view model is returned.
    return new FavoritesViewModel(localStorageServiceProvider.get(), addressRepositoryProvider.get(), itemsRepositoryProvider.get(), companiesRepositoryProvider.get(), userRepositoryProvider.get(), cartRepositoryProvider.get(), currencyHelperProvider.get(), scheduleHelperProvider.get(), itemsInteractorProvider.get(), applicationProvider.get(), analyticManagerProvider.get(), checkoutRepositoryProvider.get(), appRepositoryProvider.get());
  }

  /**
   * All thirteen Provider type arguments differ, so passing two of them in swapped places fails to
   * compile instead of wiring the wrong dependency.
   */
  public static FavoritesViewModel_Factory create(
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
      Provider<AppRepository> appRepositoryProvider) {
    // Returns a new factory on each call. Factories hold no instance between calls.
    return new FavoritesViewModel_Factory(localStorageServiceProvider, addressRepositoryProvider, itemsRepositoryProvider, companiesRepositoryProvider, userRepositoryProvider, cartRepositoryProvider, currencyHelperProvider, scheduleHelperProvider, itemsInteractorProvider, applicationProvider, analyticManagerProvider, checkoutRepositoryProvider, appRepositoryProvider);
  }
}
