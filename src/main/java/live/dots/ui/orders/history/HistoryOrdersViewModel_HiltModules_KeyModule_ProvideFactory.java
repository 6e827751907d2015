/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean, so get and the static provide both
 * return true.
 */
package live.dots.ui.orders.history;

import dagger.internal.Factory;

public final class HistoryOrdersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HistoryOrdersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HistoryOrdersViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the single shared instance is built only when create first touches this nested
   * class.
   */
  private static final class InstanceHolder {
    private static final HistoryOrdersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HistoryOrdersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
