/*
 * Presents the MainCompanyViewModel key module as a Dagger Factory: create always yields one
 * shared instance, and get and provide both delegate to KeyModule.provide, which returns true.
 */
package live.dots.ui.companies.main;

import dagger.internal.Factory;

public final class MainCompanyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MainCompanyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MainCompanyViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class defers building INSTANCE until create first touches it.
   */
  private static final class InstanceHolder {
    private static final MainCompanyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MainCompanyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
