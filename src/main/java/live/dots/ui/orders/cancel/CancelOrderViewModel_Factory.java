/*
 * Dagger factory for CancelOrderViewModel. create wraps the two providers, get resolves them, and
 * both paths end in newInstance, the plain constructor call.
 */
package live.dots.ui.orders.cancel;

import dagger.internal.Factory;
import javax.inject.Provider;
import live.dots.analytic.AnalyticManager;
import live.dots.repository.OrderRepository;

/**
 * Builds a new CancelOrderViewModel on every call, asking each provider for its dependency anew.
 */
public final class CancelOrderViewModel_Factory implements Factory<CancelOrderViewModel> {
  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<AnalyticManager> analyticManagerProvider;

  public CancelOrderViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider, Provider<AnalyticManager> analyticManagerProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.analyticManagerProvider = analyticManagerProvider;
  }

  @Override
  public CancelOrderViewModel get() {
    // The repository provider is read before the analytics provider, in the same order as
    // newInstance's parameters.
    return newInstance(orderRepositoryProvider.get(), analyticManagerProvider.get());
  }

  public static CancelOrderViewModel_Factory create(Provider<OrderRepository> orderRepositoryProvider, Provider<AnalyticManager> analyticManagerProvider) {
    return new CancelOrderViewModel_Factory(orderRepositoryProvider, analyticManagerProvider);
  }

  /**
   * Static, so a caller that already holds both dependencies can build the view model without any
   * providers.
   */
  public static CancelOrderViewModel newInstance(OrderRepository orderRepository, AnalyticManager analyticManager) {
    return new CancelOrderViewModel(orderRepository, analyticManager);
  }
}
