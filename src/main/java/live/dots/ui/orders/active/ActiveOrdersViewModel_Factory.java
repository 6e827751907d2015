/*
 * Supplies ActiveOrdersViewModel instances for injection from three providers: the order
 * repository, local storage and the currency helper. Each provider is asked for a value on every
 * get.
 */
package live.dots.ui.orders.active;

import dagger.internal.Factory;
import javax.inject.Provider;
import live.dots.local.LocalStorageService;
import live.dots.repository.OrderRepository;
import live.dots.utils.helpers.CurrencyHelper;

/**
 * Builds a new ActiveOrdersViewModel on every call, asking each provider for its dependency anew.
 */
public final class ActiveOrdersViewModel_Factory implements Factory<ActiveOrdersViewModel> {
  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<LocalStorageService> localStorageServiceProvider;

  private final Provider<CurrencyHelper> currencyHelperProvider;

  /**
   * Stores the providers only; no dependency is resolved here.
   */
  public ActiveOrdersViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider, Provider<LocalStorageService> localStorageServiceProvider, Provider<CurrencyHelper> currencyHelperProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.localStorageServiceProvider = localStorageServiceProvider;
    this.currencyHelperProvider = currencyHelperProvider;
  }

  @Override
  public ActiveOrdersViewModel get() {
    return newInstance(orderRepositoryProvider.get(), localStorageServiceProvider.get(), currencyHelperProvider.get());
  }

  /**
   * A static alternative to the constructor that takes the same providers in the same order.
   */
  public static ActiveOrdersViewModel_Factory create(Provider<OrderRepository> orderRepositoryProvider, Provider<LocalStorageService> localStorageServiceProvider, Provider<CurrencyHelper> currencyHelperProvider) {
    return new ActiveOrdersViewModel_Factory(orderRepositoryProvider, localStorageServiceProvider, currencyHelperProvider);
  }

  /**
   * Constructing the view model blocks while it reads the currency token, date format and timezone
   * from local storage. It also reads the currency pair and launches its chat type read right
   * away.
   */
  public static ActiveOrdersViewModel newInstance(OrderRepository orderRepository, LocalStorageService localStorageService, CurrencyHelper currencyHelper) {
    return new ActiveOrdersViewModel(orderRepository, localStorageService, currencyHelper);
  }
}
