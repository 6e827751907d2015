/*
 * Exposes KeyModule.provide as a factory through one lazily created shared instance. Both get and
 * the static provide simply return that module's constant.
 */
package live.dots.ui.orders.details.detail;

import dagger.internal.Factory;

public final class OrderDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Unboxes nothing itself: the boolean from provide is autoboxed to Boolean to satisfy the
    // Factory type.
    return provide();
  }

  /**
   * Returns the same holder instance on every call instead of allocating a new factory.
   */
  public static OrderDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OrderDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder class is initialised only on first access to INSTANCE, and JVM class
   * initialisation makes that creation happen once even across threads.
   */
  private static final class InstanceHolder {
    private static final OrderDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OrderDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
