/*
 * Exposes MessengersViewModel KeyModule's constant true as a stateless Dagger Factory; create
 * returns one shared instance.
 */
package live.dots.ui.support;

import dagger.internal.Factory;

public final class MessengersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MessengersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MessengersViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class delays creating INSTANCE until create first runs, and the JVM initializes it only
   * once.
   */
  private static final class InstanceHolder {
    private static final MessengersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MessengersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
