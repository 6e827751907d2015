/*
 * Registers HistoryOrdersViewModel under its class key in two Dagger maps: BindsModule maps the
 * key to the view model instance, and KeyModule maps the same key to true.
 */
package live.dots.ui.orders.history;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HistoryOrdersViewModel_HiltModules {
  private HistoryOrdersViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * LazyClassKey keys the entry by the class without loading that class until the key is read.
     */
    @Binds
    @IntoMap
    @LazyClassKey(HistoryOrdersViewModel.class)
    public abstract ViewModel binds(HistoryOrdersViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(HistoryOrdersViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
