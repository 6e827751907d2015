/*
 * Turns AddressEditViewModel_HiltModules.KeyModule.provide into a Factory<Boolean> that always
 * returns true. Since the result is fixed, create returns a single shared instance from a nested
 * holder class instead of building new ones.
 */
package live.dots.ui.address.edit;

import dagger.internal.Factory;

public final class AddressEditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddressEditViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddressEditViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder's static field is set when the class is first loaded, so every create() call sees
   * the same instance.
   */
  private static final class InstanceHolder {
    private static final AddressEditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddressEditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
