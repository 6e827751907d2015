/*
 * Registers BaseAddressViewModel in the dependency graph with two contributions under its class
 * key. BindsModule maps the key to the view model instance, and KeyModule maps the same key to a
 * true flag.
 */
package live.dots.ui.address.base;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BaseAddressViewModel_HiltModules {
  private BaseAddressViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Places BaseAddressViewModel into the ViewModel map under its class key; the argument is
     * whatever the graph injects for that type.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BaseAddressViewModel.class)
    public abstract ViewModel binds(BaseAddressViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the constant true under BaseAddressViewModel's key, recording that the class has an
     * entry.
     */
    @Provides
    @IntoMap
    @LazyClassKey(BaseAddressViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
