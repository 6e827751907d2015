/*
 * Wraps BaseAddressViewModel_HiltModules.KeyModule.provide as a Factory<Boolean> whose get()
 * always yields true. No state is involved, so a single instance is created lazily and shared by
 * every create() call.
 */
package live.dots.ui.address.base;

import dagger.internal.Factory;

public final class BaseAddressViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BaseAddressViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BaseAddressViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Loading this holder only on the first create() call delays construction until it is needed,
   * and class initialization runs just once.
   */
  private static final class InstanceHolder {
    private static final BaseAddressViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BaseAddressViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
