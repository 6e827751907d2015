/*
 * A Dagger Factory for OrderReviewViewModel; its only dependency, the OrderRepository, comes from
 * a provider it keeps from construction on.
 */
package live.dots.ui.orders.review;

import dagger.internal.Factory;
import javax.inject.Provider;
import live.dots.repository.OrderRepository;

/**
 * Builds a new OrderReviewViewModel on every call, asking each provider for its dependency anew.
 */
public final class OrderReviewViewModel_Factory implements Factory<OrderReviewViewModel> {
  private final Provider<OrderRepository> orderRepositoryProvider;

  public OrderReviewViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  @Override
  public OrderReviewViewModel get() {
    return newInstance(orderRepositoryProvider.get());
  }

  /**
   * Only wraps the constructor; it also just stores the provider.
   */
  public static OrderReviewViewModel_Factory create(Provider<OrderRepository> orderRepositoryProvider) {
    return new OrderReviewViewModel_Factory(orderRepositoryProvider);
  }

  /**
   * Builds the view model from a repository already in hand, with no provider involved; get also
   * goes through here.
   */
  public static OrderReviewViewModel newInstance(OrderRepository orderRepository) {
    return new OrderReviewViewModel(orderRepository);
  }
}
