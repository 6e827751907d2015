/*
 * Registers AddressListViewModel in Dagger's class-keyed multibinding maps. BindsModule puts the
 * instance under the class key, and KeyModule puts a true flag under the same key so the class is
 * recognised as an injectable ViewModel.
 */
package live.dots.ui.address.list;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddressListViewModel_HiltModules {
  private AddressListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AddressListViewModel.class)
    public abstract ViewModel binds(AddressListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddressListViewModel.class)
    public static boolean provide() {
      // Only the presence of this key in the map matters, not the boolean value.
      return true;
    }
  }
}
