/*
 * Wraps CancelOrderViewModel_HiltModules.KeyModule.provide as a Dagger Factory of Boolean. get
 * boxes the constant true, and create returns the single shared instance.
 */
package live.dots.ui.orders.cancel;

import dagger.internal.Factory;

public final class CancelOrderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CancelOrderViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CancelOrderViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Loading this holder on the first create call builds INSTANCE once, lazily, without explicit
   * locking.
   */
  private static final class InstanceHolder {
    private static final CancelOrderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CancelOrderViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
