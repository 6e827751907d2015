/*
 * Adds CreateNewAddressViewModel to the dependency graph through two map entries keyed by its
 * class. BindsModule supplies the view model, and KeyModule supplies a true marker under the same
 * key, so both maps hold an entry for it.
 */
package live.dots.ui.address.checkout;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreateNewAddressViewModel_HiltModules {
  private CreateNewAddressViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the injected CreateNewAddressViewModel as a ViewModel value in the class-keyed map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CreateNewAddressViewModel.class)
    public abstract ViewModel binds(CreateNewAddressViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Puts true into the boolean map under CreateNewAddressViewModel's key; the value carries no
     * other data.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CreateNewAddressViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
