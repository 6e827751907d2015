/*
 * Serves the CompanyMapViewModel key entry as a Dagger Factory: create hands out one shared
 * instance, and get returns, boxed, the true that KeyModule.provide yields.
 */
package live.dots.ui.companies.details.map;

import dagger.internal.Factory;

public final class CompanyMapViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CompanyMapViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CompanyMapViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder once, on the first call to create.
   */
  private static final class InstanceHolder {
    private static final CompanyMapViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CompanyMapViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
