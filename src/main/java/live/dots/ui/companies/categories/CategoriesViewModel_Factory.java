/*
 * Turns eight providers into a Factory for CategoriesViewModel. Each get asks every provider once
 * and passes the results to newInstance in constructor order, so each call yields a new view
 * model. create is a static alias for the constructor, and newInstance builds a view model
 * directly from its dependencies.
 */
package live.dots.ui.companies.categories;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;
import live.dots.local.LocalStorageService;
import live.dots.repository.AddressRepository;
import live.dots.repository.AppRepository;
import live.dots.repository.CartRepository;
import live.dots.repository.CompaniesRepository;
import live.dots.repository.UserRepository;
import live.dots.utils.helpers.CurrencyHelper;

/**
 * Written by hand in the place of the factory Hilt generates: builds CategoriesViewModel from its providers.
 */
public final class CategoriesViewModel_Factory implements Factory<CategoriesViewModel> {
  /**
   * The provider fields follow the constructor's parameter order.
   */
  private final Provider<LocalStorageService> localStorageServiceProvider;

  private final Provider<CompaniesRepository> companiesRepositoryProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<CurrencyHelper> currencyHelperProvider;

  private final Provider<AddressRepository> addressRepositoryProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * The Application from this provider fills the view model's context parameter.
   */
  private final Provider<Application> contextProvider;

  /**
   * Only stores the providers; none is asked until get.
   */
  public CategoriesViewModel_Factory(Provider<LocalStorageService> localStorageServiceProvider, Provider<CompaniesRepository> companiesRepositoryProvider, Provider<AppRepository> appRepositoryProvider, Provider<CurrencyHelper> currencyHelperProvider, Provider<AddressRepository> addressRepositoryProvider, Provider<CartRepository> cartRepositoryProvider, Provider<UserRepository> userRepositoryProvider, Provider<Application> contextProvider) {
    this.localStorageServiceProvider = localStorageServiceProvider;
    this.companiesRepositoryProvider = companiesRepositoryProvider;
    this.appRepositoryProvider = appRepositoryProvider;
    this.currencyHelperProvider = currencyHelperProvider;
    this.addressRepositoryProvider = addressRepositoryProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CategoriesViewModel get() {
    // All eight providers are asked again on each call. The argument types all differ, so a wrong
    // order fails to compile.
    return newInstance(localStorageServiceProvider.get(), companiesRepositoryProvider.get(), appRepositoryProvider.get(), currencyHelperProvider.get(), addressRepositoryProvider.get(), cartRepositoryProvider.get(), userRepositoryProvider.get(), contextProvider.get());
  }

  /**
   * Gives the same result as calling the constructor with these providers.
   */
  public static CategoriesViewModel_Factory create(Provider<LocalStorageService> localStorageServiceProvider, Provider<CompaniesRepository> companiesRepositoryProvider, Provider<AppRepository> appRepositoryProvider, Provider<CurrencyHelper> currencyHelperProvider, Provider<AddressRepository> addressRepositoryProvider, Provider<CartRepository> cartRepositoryProvider, Provider<UserRepository> userRepositoryProvider, Provider<Application> contextProvider) {
    return new CategoriesViewModel_Factory(localStorageServiceProvider, companiesRepositoryProvider, appRepositoryProvider, currencyHelperProvider, addressRepositoryProvider, cartRepositoryProvider, userRepositoryProvider, contextProvider);
  }

  /**
   * get also goes through this method, so the view model's constructor is called in one place
   * only.
   */
  public static CategoriesViewModel newInstance(LocalStorageService localStorageService, CompaniesRepository companiesRepository, AppRepository appRepository, CurrencyHelper currencyHelper, AddressRepository addressRepository, CartRepository cartRepository, UserRepository userRepository, Application context) {
    return new CategoriesViewModel(localStorageService, companiesRepository, appRepository, currencyHelper, addressRepository, cartRepository, userRepository, context);
  }
}
