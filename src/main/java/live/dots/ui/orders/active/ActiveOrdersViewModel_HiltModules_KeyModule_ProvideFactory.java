/*
 * Exposes ActiveOrdersViewModel_HiltModules.KeyModule.provide as a Dagger Factory of Boolean. get
 * returns its true value boxed, and create always hands back the same instance.
 */
package live.dots.ui.orders.active;

import dagger.internal.Factory;

public final class ActiveOrdersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ActiveOrdersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ActiveOrdersViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initialises this nested class on its first use in create, so the single INSTANCE is
   * built lazily and only once.
   */
  private static final class InstanceHolder {
    private static final ActiveOrdersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ActiveOrdersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
