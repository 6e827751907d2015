/*
 * A Dagger Factory for CourierTrackingViewModel; it keeps the OrderRepository provider it is given
 * and passes what that provider returns to the constructor.
 */
package live.dots.ui.orders.tracking;

import dagger.internal.Factory;
import javax.inject.Provider;
import live.dots.repository.OrderRepository;

/**
 * Builds a new CourierTrackingViewModel on every call, asking each provider for its dependency anew.
 */
public final class CourierTrackingViewModel_Factory implements Factory<CourierTrackingViewModel> {
  /**
   * Asked on every get, so whether view models share a repository depends on how it is bound.
   */
  private final Provider<OrderRepository> orderRepositoryProvider;

  public CourierTrackingViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  @Override
  public CourierTrackingViewModel get() {
    return newInstance(orderRepositoryProvider.get());
  }

  public static CourierTrackingViewModel_Factory create(Provider<OrderRepository> orderRepositoryProvider) {
    return new CourierTrackingViewModel_Factory(orderRepositoryProvider);
  }

  /**
   * Builds the view model from a repository already in hand, with no provider; get also goes
   * through here.
   */
  public static CourierTrackingViewModel newInstance(OrderRepository orderRepository) {
    return new CourierTrackingViewModel(orderRepository);
  }
}
