/*
 * Registers ActiveOrdersViewModel under one lazily resolved class key in two Dagger map
 * multibindings. BindsModule maps that key to the view model typed as ViewModel, and KeyModule
 * maps it to true.
 */
package live.dots.ui.orders.active;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ActiveOrdersViewModel_HiltModules {
  private ActiveOrdersViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ActiveOrdersViewModel.class)
    public abstract ViewModel binds(ActiveOrdersViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns a constant, so the Boolean map entry under this key is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ActiveOrdersViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
