/*
 * Makes ManualEditAddressViewModel injectable through Dagger multibindings. BindsModule maps its
 * class key to the ViewModel instance, and KeyModule maps the same key to true. Both entries are
 * needed for the class to be found as a ViewModel.
 */
package live.dots.ui.address.manual;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ManualEditAddressViewModel_HiltModules {
  private ManualEditAddressViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ManualEditAddressViewModel.class)
    public abstract ViewModel binds(ManualEditAddressViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ManualEditAddressViewModel.class)
    public static boolean provide() {
      // The constant true marks membership in the map and carries no other meaning.
      return true;
    }
  }
}
