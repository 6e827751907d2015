/*
 * Builds an OrderDetailViewModel from nine providers, all of which go straight into its
 * constructor. create wraps the providers in a factory, get resolves each one and forwards the
 * values to newInstance, and newInstance calls the constructor. Unlike the checkout factory, the
 * analytics manager is a constructor argument here, so nothing runs on the instance after it is
 * built.
 */
package live.dots.ui.orders.details.detail;

import dagger.internal.Factory;

import javax.inject.Provider;

import live.dots.analytic.AnalyticManager;
import live.dots.local.LocalStorageService;
import live.dots.repository.AppRepository;
import live.dots.repository.CartRepository;
import live.dots.repository.CompaniesRepository;
import live.dots.repository.OrderRepository;
import live.dots.ui.companies.ItemsInteractor;
import live.dots.utils.helpers.CurrencyHelper;
import live.dots.utils.helpers.schedulers.PromotionScheduleHelper;

/**
 * Keeps one provider per constructor argument, so dependencies are resolved lazily at each get
 * rather than when the factory is built.
 */
public final class OrderDetailViewModel_Factory implements Factory<OrderDetailViewModel> {
  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<ItemsInteractor> itemsInteractorProvider;

  private final Provider<CompaniesRepository> companiesRepositoryProvider;

  private final Provider<LocalStorageService> localStorageServiceProvider;

  private final Provider<CurrencyHelper> currencyHelperProvider;

  private final Provider<AnalyticManager> analyticManagerProvider;

  private final Provider<PromotionScheduleHelper> promotionScheduleHelperProvider;

  /**
   * Only stores the providers. create passes them in this same order, which matches both the field
   * list and the constructor arguments of newInstance.
   */
  public OrderDetailViewModel_Factory(Provider<AppRepository> appRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<ItemsInteractor> itemsInteractorProvider,
      Provider<CompaniesRepository> companiesRepositoryProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<CurrencyHelper> currencyHelperProvider,
      Provider<AnalyticManager> analyticManagerProvider,
      Provider<PromotionScheduleHelper> promotionScheduleHelperProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.itemsInteractorProvider = itemsInteractorProvider;
    this.companiesRepositoryProvider = companiesRepositoryProvider;
    this.localStorageServiceProvider = localStorageServiceProvider;
    this.currencyHelperProvider = currencyHelperProvider;
    this.analyticManagerProvider = analyticManagerProvider;
    this.promotionScheduleHelperProvider = promotionScheduleHelperProvider;
  }

  @Override
  public OrderDetailViewModel get() {
    // Each call resolves all nine providers once, in argument order, and returns the constructed
    // view model directly. Whether the dependencies are shared or fresh across calls depends on
    // how each provider is bound.
    return newInstance(appRepositoryProvider.get(), orderRepositoryProvider.get(), cartRepositoryProvider.get(), itemsInteractorProvider.get(), companiesRepositoryProvider.get(), localStorageServiceProvider.get(), currencyHelperProvider.get(), analyticManagerProvider.get(), promotionScheduleHelperProvider.get());
  }

  /**
   * Forwards the nine providers to the constructor unchanged. A null provider is not detected
   * until get calls it.
   */
  public static OrderDetailViewModel_Factory create(Provider<AppRepository> appRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<ItemsInteractor> itemsInteractorProvider,
      Provider<CompaniesRepository> companiesRepositoryProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<CurrencyHelper> currencyHelperProvider,
      Provider<AnalyticManager> analyticManagerProvider,
      Provider<PromotionScheduleHelper> promotionScheduleHelperProvider) {
    return new OrderDetailViewModel_Factory(appRepositoryProvider, orderRepositoryProvider, cartRepositoryProvider, itemsInteractorProvider, companiesRepositoryProvider, localStorageServiceProvider, currencyHelperProvider, analyticManagerProvider, promotionScheduleHelperProvider);
  }

  /**
   * Calls the constructor with values the caller already holds. Because every dependency,
   * including the analytics manager, is a constructor argument, this alone yields a fully built
   * instance.
   */
  public static OrderDetailViewModel newInstance(AppRepository appRepository,
      OrderRepository orderRepository, CartRepository cartRepository,
      ItemsInteractor itemsInteractor, CompaniesRepository companiesRepository,
      LocalStorageService localStorageService, CurrencyHelper currencyHelper,
      AnalyticManager analyticManager, PromotionScheduleHelper promotionScheduleHelper) {
    return new OrderDetailViewModel(appRepository, orderRepository, cartRepository, itemsInteractor, companiesRepository, localStorageService, currencyHelper, analyticManager, promotionScheduleHelper);
  }
}
