/*
 * Builds a CheckoutViewModel from twelve providers. Eleven of the resolved values go to its
 * constructor. The twelfth, the analytics manager, goes to CheckoutViewModel_MembersInjector only
 * after the object exists. The static create wraps the providers in a factory whose get pulls one
 * value from each provider per call. newInstance is the bare constructor call that get uses and
 * other callers can use with values they already hold.
 */
package live.dots.ui.orders.checkout;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import live.dots.analytic.AnalyticManager;
import live.dots.local.LocalStorageService;
import live.dots.repository.AddressRepository;
import live.dots.repository.AppRepository;
import live.dots.repository.CartRepository;
import live.dots.repository.CompaniesRepository;
import live.dots.repository.UserRepository;
import live.dots.ui.orders.checkout.helpers.CheckoutInteractor;
import live.dots.utils.helpers.AppThemeHelper;
import live.dots.utils.helpers.CurrencyHelper;

/**
 * Holds providers rather than values, so no dependency is resolved until get runs. Each field
 * lines up with one constructor argument except analyticsManagerProvider, which feeds the
 * injection step after construction.
 */
public final class CheckoutViewModel_Factory implements Factory<CheckoutViewModel> {
  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<CompaniesRepository> companiesRepositoryProvider;

  private final Provider<CheckoutInteractor> checkoutInteractorProvider;

  private final Provider<LocalStorageService> localStorageServiceProvider;

  private final Provider<AddressRepository> addressRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<CurrencyHelper> currencyHelperProvider;

  private final Provider<CheckoutSocketManager> socketManagerProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<Application> contextProvider;

  private final Provider<AppThemeHelper> appThemeHelperProvider;

  private final Provider<AnalyticManager> analyticsManagerProvider;

  /**
   * Only stores the providers and calls none of them, so creating the factory resolves nothing.
   * create passes its arguments in this same order, which is also the order the fields are listed
   * in.
   */
  public CheckoutViewModel_Factory(Provider<CartRepository> cartRepositoryProvider,
      Provider<CompaniesRepository> companiesRepositoryProvider,
      Provider<CheckoutInteractor> checkoutInteractorProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<CurrencyHelper> currencyHelperProvider,
      Provider<CheckoutSocketManager> socketManagerProvider,
      Provider<AppRepository> appRepositoryProvider, Provider<Application> contextProvider,
      Provider<AppThemeHelper> appThemeHelperProvider,
      Provider<AnalyticManager> analyticsManagerProvider) {
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.companiesRepositoryProvider = companiesRepositoryProvider;
    this.checkoutInteractorProvider = checkoutInteractorProvider;
    this.localStorageServiceProvider = localStorageServiceProvider;
    this.addressRepositoryProvider = addressRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.currencyHelperProvider = currencyHelperProvider;
    this.socketManagerProvider = socketManagerProvider;
    this.appRepositoryProvider = appRepositoryProvider;
    this.contextProvider = contextProvider;
    this.appThemeHelperProvider = appThemeHelperProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public CheckoutViewModel get() {
    // Calls each provider's get once per invocation, in constructor-argument order, and hands the
    // results to newInstance. Whether a call yields a shared or a fresh object depends on how that
    // provider is bound, not on this code.
    CheckoutViewModel instance = newInstance(cartRepositoryProvider.get(), companiesRepositoryProvider.get(), checkoutInteractorProvider.get(), localStorageServiceProvider.get(), addressRepositoryProvider.get(), userRepositoryProvider.get(), currencyHelperProvider.get(), socketManagerProvider.get(), appRepositoryProvider.get(), contextProvider.get(), appThemeHelperProvider.get());
    // The analytics manager can only be set once the instance exists. So the CheckoutViewModel
    // constructor, and anything it starts, runs before this value has been injected.
    CheckoutViewModel_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  /**
   * Static entry point that forwards the twelve providers to the constructor unchanged. Nothing is
   * checked here, so a null provider only surfaces when get dereferences it.
   */
  public static CheckoutViewModel_Factory create(
      Provider<CartRepository> cartRepositoryProvider,
      Provider<CompaniesRepository> companiesRepositoryProvider,
      Provider<CheckoutInteractor> checkoutInteractorProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<CurrencyHelper> currencyHelperProvider,
      Provider<CheckoutSocketManager> socketManagerProvider,
      Provider<AppRepository> appRepositoryProvider, Provider<Application> contextProvider,
      Provider<AppThemeHelper> appThemeHelperProvider,
      Provider<AnalyticManager> analyticsManagerProvider) {
    return new CheckoutViewModel_Factory(cartRepositoryProvider, companiesRepositoryProvider, checkoutInteractorProvider, localStorageServiceProvider, addressRepositoryProvider, userRepositoryProvider, currencyHelperProvider, socketManagerProvider, appRepositoryProvider, contextProvider, appThemeHelperProvider, analyticsManagerProvider);
  }

  /**
   * Takes already-resolved values and calls the constructor directly without the members-injector
   * step. A caller who uses only this gets a view model whose analytics manager has not been
   * injected.
   */
  public static CheckoutViewModel newInstance(CartRepository cartRepository,
      CompaniesRepository companiesRepository, CheckoutInteractor checkoutInteractor,
      LocalStorageService localStorageService, AddressRepository addressRepository,
      UserRepository userRepository, CurrencyHelper currencyHelper,
      CheckoutSocketManager socketManager, AppRepository appRepository, Application context,
      AppThemeHelper appThemeHelper) {
    return new CheckoutViewModel(cartRepository, companiesRepository, checkoutInteractor, localStorageService, addressRepository, userRepository, currencyHelper, socketManager, appRepository, context, appThemeHelper);
  }
}
