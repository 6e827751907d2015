/*
 * Builds CartViewModel instances from eleven providers covering cart, company, app and address
 * repositories, currency and schedule helpers, checkout and item interactors, local storage and
 * analytics. The constructor only stores the providers; nothing is read until get(), which asks
 * each of the eleven for one value per call and passes them to newInstance. create is a static way
 * to build the same factory, and newInstance calls the view model constructor directly for callers
 * that already hold the dependencies.
 */
package live.dots.ui.cart;

import dagger.internal.Factory;

import javax.inject.Provider;

import live.dots.analytic.AnalyticManager;
import live.dots.local.LocalStorageService;
import live.dots.repository.AddressRepository;
import live.dots.repository.AppRepository;
import live.dots.repository.CartRepository;
import live.dots.repository.CompaniesRepository;
import live.dots.ui.companies.ItemsInteractor;
import live.dots.ui.orders.checkout.helpers.CheckoutInteractor;
import live.dots.utils.helpers.CurrencyHelper;
import live.dots.utils.helpers.schedulers.CompanyScheduleHelper;
import live.dots.utils.helpers.schedulers.PromotionScheduleHelper;

public final class CartViewModel_Factory implements Factory<CartViewModel> {
  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<CompaniesRepository> companiesRepositoryProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<AddressRepository> addressRepositoryProvider;

  private final Provider<CurrencyHelper> currencyHelperProvider;

  private final Provider<CheckoutInteractor> checkoutInteractorProvider;

  private final Provider<LocalStorageService> localStorageServiceProvider;

  private final Provider<ItemsInteractor> itemsInteractorProvider;

  private final Provider<PromotionScheduleHelper> promotionScheduleHelperProvider;

  /**
   * Though named scheduleHelperProvider, it supplies CompanyScheduleHelper, a different type from
   * the promotion schedule helper provider above.
   */
  private final Provider<CompanyScheduleHelper> scheduleHelperProvider;

  private final Provider<AnalyticManager> analyticManagerProvider;

  /**
   * Parameter order here is the order create passes them in; each parameter is stored in its
   * matching field with no checks, so a null provider only fails once get() calls it.
   */
  public CartViewModel_Factory(Provider<CartRepository> cartRepositoryProvider,
      Provider<CompaniesRepository> companiesRepositoryProvider,
      Provider<AppRepository> appRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<CurrencyHelper> currencyHelperProvider,
      Provider<CheckoutInteractor> checkoutInteractorProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<ItemsInteractor> itemsInteractorProvider,
      Provider<PromotionScheduleHelper> promotionScheduleHelperProvider,
      Provider<CompanyScheduleHelper> scheduleHelperProvider,
      Provider<AnalyticManager> analyticManagerProvider) {
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.companiesRepositoryProvider = companiesRepositoryProvider;
    this.appRepositoryProvider = appRepositoryProvider;
    this.addressRepositoryProvider = addressRepositoryProvider;
    this.currencyHelperProvider = currencyHelperProvider;
    this.checkoutInteractorProvider = checkoutInteractorProvider;
    this.localStorageServiceProvider = localStorageServiceProvider;
    this.itemsInteractorProvider = itemsInteractorProvider;
    this.promotionScheduleHelperProvider = promotionScheduleHelperProvider;
    this.scheduleHelperProvider = scheduleHelperProvider;
    this.analyticManagerProvider = analyticManagerProvider;
  }

  @Override
  public CartViewModel get() {
    // Providers are called left to right in constructor order: cart, companies, app and address
    // repositories, currency helper, checkout interactor, local storage, items interactor,
    // promotion schedule helper, company schedule helper, analytics manager. If one provider
    // throws, the rest are not called and no view model is made.
    return newInstance(cartRepositoryProvider.get(), companiesRepositoryProvider.get(), appRepositoryProvider.get(), addressRepositoryProvider.get(), currencyHelperProvider.get(), checkoutInteractorProvider.get(), localStorageServiceProvider.get(), itemsInteractorProvider.get(), promotionScheduleHelperProvider.get(), scheduleHelperProvider.get(), analyticManagerProvider.get());
  }

  public static CartViewModel_Factory create(Provider<CartRepository> cartRepositoryProvider,
      Provider<CompaniesRepository> companiesRepositoryProvider,
      Provider<AppRepository> appRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<CurrencyHelper> currencyHelperProvider,
      Provider<CheckoutInteractor> checkoutInteractorProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<ItemsInteractor> itemsInteractorProvider,
      Provider<PromotionScheduleHelper> promotionScheduleHelperProvider,
      Provider<CompanyScheduleHelper> scheduleHelperProvider,
      Provider<AnalyticManager> analyticManagerProvider) {
    return new CartViewModel_Factory(cartRepositoryProvider, companiesRepositoryProvider, appRepositoryProvider, addressRepositoryProvider, currencyHelperProvider, checkoutInteractorProvider, localStorageServiceProvider, itemsInteractorProvider, promotionScheduleHelperProvider, scheduleHelperProvider, analyticManagerProvider);
  }

  /**
   * Its eleven parameters are matched by position, so callers must pass them in exactly the
   * constructor's order.
   */
  public static CartViewModel newInstance(CartRepository cartRepository, CompaniesRepository companiesRepository, AppRepository appRepository, AddressRepository addressRepository, CurrencyHelper currencyHelper, CheckoutInteractor checkoutInteractor, LocalStorageService localStorageService, ItemsInteractor itemsInteractor, PromotionScheduleHelper promotionScheduleHelper, CompanyScheduleHelper scheduleHelper, AnalyticManager analyticManager) {
    return new CartViewModel(cartRepository, companiesRepository, appRepository, addressRepository, currencyHelper, checkoutInteractor, localStorageService, itemsInteractor, promotionScheduleHelper, scheduleHelper, analyticManager);
  }
}
