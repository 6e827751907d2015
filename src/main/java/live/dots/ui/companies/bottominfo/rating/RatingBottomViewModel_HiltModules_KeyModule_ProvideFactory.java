/*
 * Wraps RatingBottomViewModel's KeyModule constant in a Dagger Factory<Boolean>. Both get() and
 * the static provide() forward to KeyModule.provide, and create() hands out a single shared
 * instance because the factory holds no state.
 */
package live.dots.ui.companies.bottominfo.rating;

import dagger.internal.Factory;

public final class RatingBottomViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RatingBottomViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RatingBottomViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder, and so creates INSTANCE, on the first call to create().
   */
  private static final class InstanceHolder {
    private static final RatingBottomViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RatingBottomViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
