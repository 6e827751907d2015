/*
 * Serves CompanyDetailViewModel's KeyModule constant as a Dagger Factory<Boolean>. get() and
 * provide() both forward to KeyModule.provide, and create() returns a single shared instance since
 * the factory keeps no state.
 */
package live.dots.ui.companies.details;

import dagger.internal.Factory;

public final class CompanyDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CompanyDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CompanyDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is created when create() first initializes this nested class.
   */
  private static final class InstanceHolder {
    private static final CompanyDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CompanyDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
