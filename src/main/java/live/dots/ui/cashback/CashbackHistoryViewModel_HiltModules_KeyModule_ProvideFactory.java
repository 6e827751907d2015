/*
 * Dagger factory for CashbackHistoryViewModel's KeyModule flag. Its get method and static provide
 * both return true, and one instance is reused.
 */
package live.dots.ui.cashback;

import dagger.internal.Factory;

public final class CashbackHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CashbackHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // INSTANCE lives in a nested class, so it is built lazily on the first create call, with
    // thread safety from JVM class loading.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CashbackHistoryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CashbackHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CashbackHistoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
