/*
 * Exposes CashbackHistoryViewModel to Dagger's class-keyed maps. The instance binding comes from
 * BindsModule, and KeyModule pairs the same key with true so the class is known as a ViewModel.
 */
package live.dots.ui.cashback;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CashbackHistoryViewModel_HiltModules {
  private CashbackHistoryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CashbackHistoryViewModel.class)
    public abstract ViewModel binds(CashbackHistoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CashbackHistoryViewModel.class)
    public static boolean provide() {
      // The true value only marks that the key exists in the map.
      return true;
    }
  }
}
