/*
 * Registers AddressEditViewModel with the dependency graph by adding two entries under its class
 * key. One entry maps to the injected view model; the other maps to the constant true.
 */
package live.dots.ui.address.edit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddressEditViewModel_HiltModules {
  private AddressEditViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Contributes AddressEditViewModel as a ViewModel in the class-keyed map, so a lookup by that
     * key returns it.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AddressEditViewModel.class)
    public abstract ViewModel binds(AddressEditViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Maps AddressEditViewModel's key to true, giving the boolean map a matching entry.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AddressEditViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
