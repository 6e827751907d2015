/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean, so get and the static provide both
 * return true.
 */
package live.dots.ui.orders.review;

import dagger.internal.Factory;

public final class OrderReviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OrderReviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OrderReviewViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the single shared instance is created only when create first loads this nested
   * class.
   */
  private static final class InstanceHolder {
    private static final OrderReviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OrderReviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
