/*
 * Contributes CityListViewModel to Dagger's ViewModel multibinding maps. BindsModule maps the
 * class key to the instance, and KeyModule maps it to true, which flags the class as injectable.
 */
package live.dots.ui.city;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CityListViewModel_HiltModules {
  private CityListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CityListViewModel.class)
    public abstract ViewModel binds(CityListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CityListViewModel.class)
    public static boolean provide() {
      // The boolean is a constant marker, so only the presence of the key is read.
      return true;
    }
  }
}
