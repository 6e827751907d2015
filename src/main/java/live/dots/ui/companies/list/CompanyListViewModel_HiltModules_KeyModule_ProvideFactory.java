/*
 * Exposes the CompanyListViewModel key module's boolean as a Dagger Factory: create returns a
 * single shared instance, and get boxes the true that KeyModule.provide returns.
 */
package live.dots.ui.companies.list;

import dagger.internal.Factory;

public final class CompanyListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CompanyListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CompanyListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder, and so builds INSTANCE, once on first access.
   */
  private static final class InstanceHolder {
    private static final CompanyListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CompanyListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
