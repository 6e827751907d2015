/*
 * Registers MessengersViewModel under its class key in two Dagger maps: one holds the view model
 * as a ViewModel, the other a Boolean flag.
 */
package live.dots.ui.support;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MessengersViewModel_HiltModules {
  private MessengersViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    /**
     * Private constructors on the outer class and both modules stop instantiation; Dagger only
     * uses their annotated methods.
     */
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MessengersViewModel.class)
    public abstract ViewModel binds(MessengersViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MessengersViewModel.class)
    public static boolean provide() {
      // Always true; only the key's presence is informative.
      return true;
    }
  }
}
