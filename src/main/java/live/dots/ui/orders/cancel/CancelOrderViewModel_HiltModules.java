/*
 * Adds CancelOrderViewModel to two Dagger maps keyed by its class, resolved lazily. BindsModule
 * supplies the view model as a ViewModel and KeyModule supplies true under the same key.
 */
package live.dots.ui.orders.cancel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CancelOrderViewModel_HiltModules {
  private CancelOrderViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This abstract method only retypes the injected CancelOrderViewModel as ViewModel for the map
     * and creates no separate object.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CancelOrderViewModel.class)
    public abstract ViewModel binds(CancelOrderViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is fixed, so any lookup of this key in the Boolean map returns true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CancelOrderViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
