/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean, so both get and the static provide
 * return true.
 */
package live.dots.ui.orders.tracking;

import dagger.internal.Factory;

public final class CourierTrackingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CourierTrackingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CourierTrackingViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the single shared instance is built only when create first touches this nested
   * class.
   */
  private static final class InstanceHolder {
    private static final CourierTrackingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CourierTrackingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
