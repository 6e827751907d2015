/*
 * Dagger factory that returns the KeyModule flag for ManualEditAddressViewModel through a single
 * lazily held instance.
 */
package live.dots.ui.address.manual;

import dagger.internal.Factory;

public final class ManualEditAddressViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ManualEditAddressViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The nested holder class delays creating the instance until create is first called, without
    // explicit locking.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ManualEditAddressViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ManualEditAddressViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ManualEditAddressViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
