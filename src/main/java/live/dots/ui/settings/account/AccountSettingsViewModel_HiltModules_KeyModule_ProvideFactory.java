/*
 * Wraps KeyModule's constant true in a Dagger Factory. create always returns one shared instance
 * because the factory holds no state, and get boxes the primitive result.
 */
package live.dots.ui.settings.account;

import dagger.internal.Factory;

public final class AccountSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AccountSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AccountSettingsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder builds INSTANCE once, on the first call to create, and relies on JVM class
   * initialization to make that build thread-safe.
   */
  private static final class InstanceHolder {
    private static final AccountSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AccountSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
