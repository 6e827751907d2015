/*
 * Registers CheckoutViewModel in two maps keyed by its class. One module binds the view model into
 * a map of ViewModel entries; the other adds a boolean entry under the same key, so the class also
 * appears in that key set.
 */
package live.dots.ui.orders.checkout;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CheckoutViewModel_HiltModules {
  private CheckoutViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the CheckoutViewModel itself as a ViewModel map entry under its class key, with no
     * extra construction code.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CheckoutViewModel.class)
    public abstract ViewModel binds(CheckoutViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes a constant true under the same class key. The entry matters for its key, not its
     * value.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CheckoutViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
