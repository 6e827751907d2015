/*
 * Dagger factory for the FiltersBottomViewModel KeyModule flag. Both get and the static provide
 * return true through a single shared instance.
 */
package live.dots.ui.companies.bottominfo.filters;

import dagger.internal.Factory;

public final class FiltersBottomViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FiltersBottomViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // INSTANCE sits in a nested holder class, so it is created lazily on the first create call,
    // with thread safety from class initialisation.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FiltersBottomViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final FiltersBottomViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FiltersBottomViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
