/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean. Both get and the static provide return
 * its true value, and create always returns the one shared instance.
 */
package live.dots.ui.companies.search;

import dagger.internal.Factory;

public final class CompanySearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CompanySearchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CompanySearchViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM loads this holder class on the first create call, so INSTANCE is built once without
   * explicit locking.
   */
  private static final class InstanceHolder {
    private static final CompanySearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CompanySearchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
