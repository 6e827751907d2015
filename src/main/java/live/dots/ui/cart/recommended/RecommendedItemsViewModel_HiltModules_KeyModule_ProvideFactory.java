/*
 * Dagger factory that delegates to KeyModule.provide for RecommendedItemsViewModel and shares one
 * instance through a holder class.
 */
package live.dots.ui.cart.recommended;

import dagger.internal.Factory;

public final class RecommendedItemsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecommendedItemsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder idiom creates INSTANCE when the holder is first used, and class initialisation
    // keeps this safe across threads.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecommendedItemsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final RecommendedItemsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecommendedItemsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
