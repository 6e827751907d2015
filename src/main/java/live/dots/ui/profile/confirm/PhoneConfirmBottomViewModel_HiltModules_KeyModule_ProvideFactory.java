/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean, so both get and the static provide
 * return true.
 */
package live.dots.ui.profile.confirm;

import dagger.internal.Factory;

public final class PhoneConfirmBottomViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PhoneConfirmBottomViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PhoneConfirmBottomViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the single shared instance is created only when create first loads this nested
   * class.
   */
  private static final class InstanceHolder {
    private static final PhoneConfirmBottomViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PhoneConfirmBottomViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
