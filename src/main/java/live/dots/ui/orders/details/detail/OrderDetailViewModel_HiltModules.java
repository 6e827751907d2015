/*
 * Registers OrderDetailViewModel in two class-keyed maps. One entry binds the view model as a
 * ViewModel, and the other is a boolean marker under the same key.
 */
package live.dots.ui.orders.details.detail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OrderDetailViewModel_HiltModules {
  private OrderDetailViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds OrderDetailViewModel as a ViewModel map entry keyed by its class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(OrderDetailViewModel.class)
    public abstract ViewModel binds(OrderDetailViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true. The entry exists so the class key is present in the boolean map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(OrderDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
