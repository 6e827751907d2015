/*
 * Dagger factory for HistoryOrdersViewModel. It keeps providers for the repository, local storage
 * and analytics, and each get resolves all three and passes them to newInstance in constructor
 * order.
 */
package live.dots.ui.orders.history;

import dagger.internal.Factory;
import javax.inject.Provider;
import live.dots.analytic.AnalyticManager;
import live.dots.local.LocalStorageService;
import live.dots.repository.OrderRepository;

/**
 * Builds a new HistoryOrdersViewModel on every call, asking each provider for its dependency anew.
 */
public final class HistoryOrdersViewModel_Factory implements Factory<HistoryOrdersViewModel> {
  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<LocalStorageService> localStorageServiceProvider;

  private final Provider<AnalyticManager> analyticManagerProvider;

  public HistoryOrdersViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider, Provider<LocalStorageService> localStorageServiceProvider, Provider<AnalyticManager> analyticManagerProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.localStorageServiceProvider = localStorageServiceProvider;
    this.analyticManagerProvider = analyticManagerProvider;
  }

  @Override
  public HistoryOrdersViewModel get() {
    // Each call runs the new view model's init. It logs the history screen event, reads the date
    // format and timezone from storage while blocking, and launches a read of the chat type.
    return newInstance(orderRepositoryProvider.get(), localStorageServiceProvider.get(), analyticManagerProvider.get());
  }

  public static HistoryOrdersViewModel_Factory create(Provider<OrderRepository> orderRepositoryProvider, Provider<LocalStorageService> localStorageServiceProvider, Provider<AnalyticManager> analyticManagerProvider) {
    return new HistoryOrdersViewModel_Factory(orderRepositoryProvider, localStorageServiceProvider, analyticManagerProvider);
  }

  /**
   * Static entry point for callers that already have the three dependencies; it skips the
   * providers entirely.
   */
  public static HistoryOrdersViewModel newInstance(OrderRepository orderRepository, LocalStorageService localStorageService, AnalyticManager analyticManager) {
    return new HistoryOrdersViewModel(orderRepository, localStorageService, analyticManager);
  }
}
