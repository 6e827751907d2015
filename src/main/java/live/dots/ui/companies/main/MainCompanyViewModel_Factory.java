/*
 * Builds MainCompanyViewModel for dependency injection and holds one Provider for each constructor
 * argument, in constructor order. get() asks every provider for a value on each call, so each call
 * yields a new view model. Whether the arguments are shared instances depends on how the providers
 * are scoped. create wraps the providers in a factory, and newInstance calls the constructor
 * directly with values that are already built.
 */
package live.dots.ui.companies.main;

import dagger.internal.Factory;
import javax.inject.Provider;
import live.dots.local.LocalStorageService;
import live.dots.repository.AddressRepository;
import live.dots.repository.CartRepository;
import live.dots.repository.CompaniesRepository;
import live.dots.repository.UserRepository;
import live.dots.utils.helpers.CurrencyHelper;

/**
 * Written by hand in the place of the factory Hilt generates: builds MainCompanyViewModel from its providers.
 */
public final class MainCompanyViewModel_Factory implements Factory<MainCompanyViewModel> {
  /**
   * The six provider fields are read only in get(), in the constructor's parameter order.
   */
  private final Provider<LocalStorageService> localStorageServiceProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AddressRepository> addressRepositoryProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<CompaniesRepository> companiesRepositoryProvider;

  private final Provider<CurrencyHelper> currencyHelperProvider;

  public MainCompanyViewModel_Factory(Provider<LocalStorageService> localStorageServiceProvider, Provider<UserRepository> userRepositoryProvider, Provider<AddressRepository> addressRepositoryProvider, Provider<CartRepository> cartRepositoryProvider, Provider<CompaniesRepository> companiesRepositoryProvider, Provider<CurrencyHelper> currencyHelperProvider) {
    this.localStorageServiceProvider = localStorageServiceProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.addressRepositoryProvider = addressRepositoryProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.companiesRepositoryProvider = companiesRepositoryProvider;
    this.currencyHelperProvider = currencyHelperProvider;
  }

  /**
   * Passes each provider's value straight to newInstance. A provider that throws makes get()
   * throw, and no view model is built.
   */
  @Override
  public MainCompanyViewModel get() {
    return newInstance(localStorageServiceProvider.get(), userRepositoryProvider.get(), addressRepositoryProvider.get(), cartRepositoryProvider.get(), companiesRepositoryProvider.get(), currencyHelperProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static MainCompanyViewModel_Factory create(Provider<LocalStorageService> localStorageServiceProvider, Provider<UserRepository> userRepositoryProvider, Provider<AddressRepository> addressRepositoryProvider, Provider<CartRepository> cartRepositoryProvider, Provider<CompaniesRepository> companiesRepositoryProvider, Provider<CurrencyHelper> currencyHelperProvider) {
    return new MainCompanyViewModel_Factory(localStorageServiceProvider, userRepositoryProvider, addressRepositoryProvider, cartRepositoryProvider, companiesRepositoryProvider, currencyHelperProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold every dependency.
   */
  public static MainCompanyViewModel newInstance(LocalStorageService localStorageService, UserRepository userRepository, AddressRepository addressRepository, CartRepository cartRepository, CompaniesRepository companiesRepository, CurrencyHelper currencyHelper) {
    return new MainCompanyViewModel(localStorageService, userRepository, addressRepository, cartRepository, companiesRepository, currencyHelper);
  }
}
