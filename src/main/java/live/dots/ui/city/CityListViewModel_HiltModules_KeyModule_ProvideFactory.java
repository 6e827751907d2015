/*
 * Dagger factory returning the CityListViewModel KeyModule flag, backed by one lazily created
 * shared instance.
 */
package live.dots.ui.city;

import dagger.internal.Factory;

public final class CityListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CityListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is loaded on first access, which creates the instance safely without
    // locking.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CityListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CityListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CityListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
