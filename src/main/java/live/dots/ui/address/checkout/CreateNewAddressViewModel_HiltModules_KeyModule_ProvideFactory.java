/*
 * Provides the fixed true from CreateNewAddressViewModel_HiltModules.KeyModule.provide as a
 * Factory<Boolean>. create hands out one shared instance kept in a nested holder class, which is
 * enough because get() has no inputs and no state.
 */
package live.dots.ui.address.checkout;

import dagger.internal.Factory;

public final class CreateNewAddressViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreateNewAddressViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateNewAddressViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization of this holder happens once, on first access, so only one factory object
   * is ever built.
   */
  private static final class InstanceHolder {
    private static final CreateNewAddressViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateNewAddressViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
